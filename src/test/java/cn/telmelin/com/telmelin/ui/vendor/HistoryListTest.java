/*
 * Tests the TrafficStore snapshot history and HistoryListActivity, which lists it. Snapshots added
 * to the store appear newest first, refreshing reloads them, and the store keeps only the latest
 * fifty. Before each test the singleton's buffer is emptied, because it outlives a test.
 */
package cn.telmelin.com.telmelin.ui.vendor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.traffic.TrafficSnapshot;
import cn.telmelin.com.telmelin.traffic.TrafficStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HistoryListTest {
    TrafficStore store = TrafficStore.getInstance();

    @Before
    public void empty() {
        // Filling with null leaves no snapshot in any slot.
        Arrays.fill(store.snapshotBuffer, null);
    }

    @Test
    public void listsStoredSnapshotsNewestFirstAndRefreshes() {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the screen opens, so the first load shows this one entry.
        store.add(NET_STATUS.WIFI, new HashMap(), "com.cmcm.flowmonitor", TestService.ACTION_UI_REFRESH, 1000L);
        HistoryListActivity activity = Robolectric.buildActivity(HistoryListActivity.class,
                HistoryListActivity.createIntent(app)).setup().get();
        assertEquals(1, activity.getListAdapter().getCount());
        store.add(NET_STATUS.MOBILE, new HashMap(), "com.cmcm.flowmonitor", TestService.ACTION_SYNC_ON_TOP_TASK_CHANGED, 2000L);
        // Refresh reads the store again; the snapshot at time 2000 comes before the one at 1000.
        activity.onClickRefresh(null);
        assertEquals(2, activity.getListAdapter().getCount());
        assertEquals(NET_STATUS.MOBILE, ((TrafficSnapshot) activity.getListAdapter().getItem(0)).netStatus);
    }

    @Test
    public void keepsTheLastFiftySnapshots() {
        // Times 1 through 55: the five oldest drop out, so the last of the 50 kept, index 49, has
        // time 6.
        for (long t = 1; t <= 55; t++) {
            store.add(NET_STATUS.WIFI, new HashMap(), "com.cmcm.flowmonitor", TestService.ACTION_UI_REFRESH, t);
        }
        assertEquals(50, store.getSortedSnapshots().size());
        assertEquals(6L, ((TrafficSnapshot) store.getSortedSnapshots().get(49)).time);
    }
}
