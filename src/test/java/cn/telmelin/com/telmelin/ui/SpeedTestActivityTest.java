/*
 * Robolectric tests of the speed test screen. openAndGo fakes a single connected network, opens
 * SpeedTestActivity, presses go and keeps the LocalService start this triggers. runTestToResult
 * runs that intent against StandInServer and waits for both the result layer and a bandwidth
 * report. Other tests post SpeedInfo events on the event bus to check request-id filtering, the
 * light level, back handling, the mobile-data warning, the per-app speed row and the level
 * buckets. app, activity and started are set by openAndGo and read by the helpers, so it comes
 * first in each test that uses them.
 */
package cn.telmelin.com.telmelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.eventbus.EventBus;
import cn.telmelin.com.telmelin.DayAppDataActivity;
import cn.telmelin.com.telmelin.TestDevice;
import cn.telmelin.com.telmelin.bean.AppInfo;
import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.event.SpeedInfo;
import cn.telmelin.com.telmelin.service.LocalService;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.service.speedtest.SpeedTestManager;
import cn.telmelin.com.telmelin.util.NetworkUtils;
import com.cmcm.flowmonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.ArrayList;
import java.util.Collections;

import server.SpeedTestHandlers;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {
    Application app;
    SpeedTestActivity activity;
    Intent started;

    /** Opens the screen with only the given network connected and presses go_bt. */
    void openAndGo(int connected) {
        app = RuntimeEnvironment.getApplication();
        // Wi-Fi and mobile flags are derived from the one type, so exactly one network is
        // connected.
        TestDevice.onNamedNetworks(app, connected == ConnectivityManager.TYPE_WIFI, connected == ConnectivityManager.TYPE_MOBILE);
        // Refreshing here lets NetworkUtils see the faked networks before the screen reads them.
        NetworkUtils.refreshStatus(app);
        activity = Robolectric.buildActivity(SpeedTestActivity.class, SpeedTestActivity.createIntent(app, 1)).setup().get();
        activity.findViewById(R.id.go_bt).performClick();
        // Stays null when pressing go starts no LocalService, as on mobile data before the warning
        // is confirmed.
        started = nextLocalServiceStart();
    }

    Intent nextLocalServiceStart() {
        Intent found = null;
        // Drains every queued start and keeps the last LocalService one, so later calls see only
        // new starts.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(LocalService.class.getName())) found = i;
        }
        return found;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void testAgainstStandInServerShowsNonZeroAverage() throws Exception {
        StandInServer.start();
        // The share image goes to the app's folder on external storage, not the working folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openAndGo(ConnectivityManager.TYPE_WIFI);
        runTestToResult();
        View result = activity.findViewById(R.id.speed_result_ly);
        assertEquals(View.VISIBLE, result.getVisibility());
        // Compared as text: any shown average other than "0" passes.
        assertNotEquals("0", text(R.id.speed_result_txt));
        assertFalse(SpeedTestHandlers.Bandwidth.reports.isEmpty());
        // When the test has finished, the button shows its start label again.
        assertEquals(activity.getString(R.string.do_speed_test), text(R.id.go_bt));

        activity.findViewById(R.id.share_btn).performClick();
        Intent shared = null;
        // Waits up to 100 × 20 ms = 2 s, idling the main looper each time, for the share chooser
        // to start.
        for (int i = 0; i < 100 && (shared = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        // The share image must exist at shareImagePath and be non-empty.
        assertTrue(new java.io.File(activity.shareImagePath).length() > 0);
    }

    /** Runs the started test against the stand-in until its result shows and its report is sent. */
    void runTestToResult() throws InterruptedException {
        Robolectric.buildIntentService(LocalService.class, started).create().handleIntent();
        View result = activity.findViewById(R.id.speed_result_ly);
        // The host has no traffic counters: the bytes the stand-in sent stand for the device's.
        TestDevice.awaitOnMain(() -> {
            ShadowTrafficStats.setTotalRxBytes((int) SpeedTestHandlers.Download.sent.get());
            return result.getVisibility() == View.VISIBLE && !SpeedTestHandlers.Bandwidth.reports.isEmpty();
        });
    }

    @Test
    public void testStartedFromASecondScreenRunsOnWhenTheReplacedTesterEnds() throws Exception {
        // With no server the first test's latency probe fails, so its tester has no latency.
        StandInServer.stop();
        openAndGo(ConnectivityManager.TYPE_WIFI);
        // Runs the first test to its end without a server.
        Robolectric.buildIntentService(LocalService.class, started).create().handleIntent();
        // A second screen presses go again; activity now points at that screen, whose test
        // replaces the first tester.
        openAndGo(ConnectivityManager.TYPE_WIFI);
        StandInServer.start();
        runTestToResult();
        // The second screen shows a real average, not "0.0".
        assertNotEquals("0.0", text(R.id.speed_result_txt));
    }

    @Test
    public void onlyTheCurrentRequestIsShownAndBackHidesIt() throws Exception {
        openAndGo(ConnectivityManager.TYPE_WIFI);
        // The request id travels under the extra key "reqestId", spelled as the screen writes it.
        int id = started.getIntExtra("reqestId", 0);
        // id + 1 is not this screen's request, so the result stays GONE; post waits its full 2 s
        // and returns.
        post(SpeedInfo.ofDetailed(id + 1, 0, 2048000, 1024000, 30, 1000, 5000000L, NET_STATUS.WIFI));
        View result = activity.findViewById(R.id.speed_result_ly);
        assertEquals(View.GONE, result.getVisibility());
        post(SpeedInfo.ofDetailed(id, 0, 2048000, 1024000, 30, 1000, 5000000L, NET_STATUS.WIFI));
        assertEquals(View.VISIBLE, result.getVisibility());
        // The lag argument, 30, is shown as is.
        assertEquals("30", text(R.id.net_lag));
        // 1024000 B/s passes the top bucket (500 KB): five lights.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_5_light).getVisibility());
        // Back hides shadow_bg at once, and the result only after a second of main-looper time;
        // the screen itself stays open.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.shadow_bg).getVisibility());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, result.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void onMobileDataTheWarningAsksFirst() {
        openAndGo(ConnectivityManager.TYPE_MOBILE);
        // On mobile data nothing starts before the warning is confirmed.
        assertNull(started);
        // Confirming the warning dialog starts the test.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        assertNotNull(nextLocalServiceStart());
    }

    @Test
    public void appSpeedRowOpensTheAppsDayScreen() {
        openAndGo(ConnectivityManager.TYPE_MOBILE);
        AppInfo info = new AppInfo();
        // The row's uid becomes the uid extra of the day screen: 10001 in, 10001 out.
        info.uid = 10001;
        info.pkg = app.getPackageName();
        AppSpeedAdapter adapter = new AppSpeedAdapter(activity);
        adapter.setItems(new ArrayList(Collections.singletonList(info)));
        // No recycled view is passed, so the adapter inflates a new row, which is then clicked.
        adapter.getView(0, null, new FrameLayout(activity)).performClick();
        Intent day = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayAppDataActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(10001, day.getIntExtra("uid", 0));
    }

    @Test
    public void levelFollowsAverageBuckets() {
        // On Wi-Fi an average of 0 gives level 0, 40000 gives 1 and 120000 gives 3.
        assertEquals(0, SpeedTestManager.getLevel(NET_STATUS.WIFI, 0));
        assertEquals(1, SpeedTestManager.getLevel(NET_STATUS.WIFI, 40000));
        assertEquals(3, SpeedTestManager.getLevel(NET_STATUS.WIFI, 120000));
    }

    /** Posts as SpeedTestManager.report does; waits up to 2 s for the result layer. */
    void post(SpeedInfo info) throws InterruptedException {
        // Setting the UI bus makes the event reach the screen as a real report would.
        info.setBus(TestService.uiBus);
        EventBus.getInstance().post(info);
        // Stops early once the result layer shows, otherwise after 100 × 20 ms.
        for (int i = 0; i < 100 && activity.findViewById(R.id.speed_result_ly).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
