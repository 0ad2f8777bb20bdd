/*
 * End-to-end tests of traffic recording. A shadow TrafficStats serves the per-uid received bytes
 * each test sets. Each commit broadcasts a mobile network change and feeds the resulting intent to
 * TestService, whose worker writes the deltas to the hourly, daily and monthly tables. The tests
 * then check those tables, the main screen, the persistent notification, the thieves notification
 * after a poll, the billing-month reset by the midnight alarm, and the uninstall path through
 * PackageChangeReceiver and LocalService. setUp installs the package under a fresh uid and records
 * a zero baseline, so later counter values are measured from it.
 */
package cn.telmelin.com.telmelin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.telmelin.com.telmelin.BackgroundDataActivity;
import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.MainActivity;
import cn.telmelin.com.telmelin.TestDevice;
import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.notifications.Notifications;
import cn.telmelin.com.telmelin.notifications.TrafficNotifier;
import cn.telmelin.com.telmelin.receiver.PackageChangeReceiver;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.storage.Main_DbHelper;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;

import com.cmcm.flowmonitor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficRecordTest.UidTraffic.class)
public class TrafficRecordTest {
    /** The kernel's per-uid counters, as the test sets them (received bytes; nothing sent). */
    @Implements(TrafficStats.class)
    public static class UidTraffic extends ShadowTrafficStats {
        /**
         * Static, so it outlives a test; each test uses a new uid, so earlier entries are never
         * read again.
         */
        static final Map<Integer, Long> rx = new HashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            // An unknown uid reads 0, as if it had never used the network.
            return rx.containsKey(uid) ? rx.get(uid) : 0;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // Nothing is ever sent, so all counted traffic is received bytes, which the tables
            // keep in mob_rx.
            return 0;
        }
    }

    static final String PKG = "com.example.thief";
    Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so uids go 10100, 10101 and so on, one per test.
     */
    static int nextUid = 10100;
    int uid = nextUid++;
    ServiceController<TestService> controller;

    @Before
    public void setUp() {
        // App singletons outlive a test: point FlowPrefs and Notifications at this test's app.
        TestDevice.resetAppState();
        // Clearing the singleton makes Notifications build itself again against this test's app.
        ReflectionHelpers.setStaticField(Notifications.class, "instance", null);
        TestDevice.onMobile(app);
        TestDevice.install(PKG, uid);
        // Counter starts at 0, and the commit below records that as the baseline.
        UidTraffic.rx.put(uid, 0L);
        controller = Robolectric.buildService(TestService.class).create();
        // With the baseline committed, setting the counter to 600000 later adds exactly 600000.
        commit();
    }

    /** Hands TestService the intent the app sent with this action, as Android would, and runs its worker. */
    void send(String action) {
        // startId is always 1; the worker runs the intent on its own looper, which is idled next.
        controller.withIntent(next(action)).startCommand(0, 1);
        shadowOf(controller.get().handler.getLooper()).idle();
        // The main looper is idled after the worker, because results reach the UI through posts
        // made there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent next(String action) {
        // The app starts the service itself; this takes the intent it sent and lets send deliver
        // it.
        return TestDevice.nextStartedService(app, i -> action.equals(i.getAction()));
    }

    void commit() {
        // The network-change start carries the sync action that makes TestService read and store
        // the counters.
        TestService.sendNetworkChanged(app, NET_STATUS.MOBILE);
        send(TestService.ACTION_SYNC_ON_NETWORK_CHANGED);
    }

    long mobileRx(String table) {
        // Sums this uid's received mobile bytes over all rows of the named table; the uid is bound
        // as a string argument.
        Cursor c = Main_DbHelper.getInstance(app).getReadableDatabase()
                .rawQuery("select sum(mob_rx) from " + table + " where uid=?", new String[]{"" + uid});
        c.moveToFirst();
        long sum = c.getLong(0);
        c.close();
        return sum;
    }

    long todayTotal() {
        long total = 0;
        // The stored list is untyped, so each entry is cast to FlowData.
        for (Object flow : LocalStorage.getInstance().getCurDayFlowData()) {
            total += ((FlowData) flow).getTotalBytes();
        }
        return total;
    }

    @Test
    public void mobileCommitLandsInTheTablesAndOnTheMainScreen() {
        // The activity is already showing before the commit, so its day value must be refreshed by
        // the commit itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UidTraffic.rx.put(uid, 600000L);
        commit();
        for (String table : new String[]{"hourly", "daily", "monthly"}) {
            assertEquals(600000, mobileRx(table));
        }
        TextView day = (TextView) main.findViewById(R.id.day_value);
        // formatBytesParts(..., true)[0] is compared with the shown text, so the screen shows the
        // same first part of the formatted total.
        assertEquals(CommonUtil.formatBytesParts(todayTotal(), true)[0], day.getText().toString());
        // Uses >= because today's total also counts flows other than this uid's.
        assertTrue(todayTotal() >= 600000);
        // A counter that went back adds nothing.
        UidTraffic.rx.put(uid, 500000L);
        commit();
        assertEquals(600000, mobileRx("hourly"));
    }

    @Test
    public void persistentNotificationCarriesTodaysUse() throws InterruptedException {
        // Turns the persistent notification on, so a commit posts it.
        FlowPrefs.setNotificationShownAndReport(app, true);
        // Leaves the commit as the only poster: SpeedMonitor's ticks (bus thread) repost the total cached before it,
        // so it also waits out a tick already in delivery.
        TrafficNotifier.getInstance().unregister();
        TestDevice.awaitBusIdle();
        UidTraffic.rx.put(uid, 700000L);
        commit();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getNotification(Notifications.normalNotifyId);
        // contentView is a RemoteViews; applying it inflates real views, so the today_use text can
        // be read.
        TextView today = (TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.today_use);
        // The notification formats with the false flag, unlike the main screen's true.
        assertEquals(CommonUtil.formatBytesParts(todayTotal(), false)[0], today.getText().toString());
    }

    @Test
    public void pollRaisesTheThievesNotificationThatOpensBackgroundData() {
        // A large count for this uid, committed before polling, so the check has traffic to find.
        UidTraffic.rx.put(uid, 3000000L);
        commit();
        // The poll interval is 5000 ms; the worker clock is advanced by 5 s below so the poll's
        // delayed work runs.
        TestService.startPolling(app, 5000);
        send(PollingService.ACTION_POLL);
        shadowOf(controller.get().handler.getLooper()).idleFor(Duration.ofSeconds(5));
        // Delivers the check the poll started; that check posts the thieves notification.
        send(TestService.ACTION_CHECK_FOR_BIG_THIEVES);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getNotification(Notifications.thievesNotifyId);
        assertNotNull(n);
        assertEquals(BackgroundDataActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void midnightAlarmOnTheBillingEndDayResetsTheMonth() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Making today the billing end day means the midnight alarm should reset the month.
        FlowPrefs.setMonthEndDay(app, today);
        // Takes out the day-end start already queued, so the one sent later by the alarm is the
        // one delivered.
        next(TestService.ACTION_SYNC_ON_DAY_END);
        // Any day other than today, within 1–28: today 5 gives 6, today 28 gives 1, today 31 gives
        // 4.
        FlowPrefs.setCurDay(app, today % 28 + 1);
        FlowPrefs.setMonthFlowUsed(app, 5000L);
        // Fires the scheduled alarm's PendingIntent, which starts TestService with the day-end
        // action.
        shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        send(TestService.ACTION_SYNC_ON_DAY_END);
        // Month usage is cleared from 5000 to 0, and the current day moves to today.
        assertEquals(0, FlowPrefs.getMonthFlowUsed(app));
        assertEquals(today, FlowPrefs.getCurDay(app));
    }

    @Test
    public void uninstallReachesLocalServiceAndMovesTheAppsRowsToItsNegatedUid() {
        UidTraffic.rx.put(uid, 1000L);
        commit();
        // Robolectric's manifest receivers match actions only, not the package: data, so the
        // broadcast is handed to the receiver the manifest declares for it.
        new PackageChangeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        // The receiver forwards the removal to LocalService under the app-specific action.
        Intent intent = next(GApplication.appId + ".ACTION_PACKAGE_REMOVED");
        LocalService service = Robolectric.buildService(LocalService.class, intent).create().get();
        // create does not run the intent, so onHandleIntent is called on the test thread.
        service.onHandleIntent(intent);
        assertEquals(0, mobileRx("daily"));
        // Rows move to the negated uid, for example 10104 to −10104; negating the field makes
        // mobileRx read them there.
        uid = -uid;
        assertEquals(1000, mobileRx("daily"));
        assertTrue(!UidTable.getInstance().hasPackage(PKG));
    }
}
