/*
 * Drives the traffic history screens under Robolectric by starting a screen from a host activity,
 * opening it from the intent that start queued, and checking its totals, per-app rows and charts
 * before clicking through to the next screen the same way. seed fixes the shared state every test
 * relies on: AsyncTasks run inline, cached FlowPrefs values and the four history tables are
 * cleared, and two app rows totalling 3500 bytes are saved. open must follow the click or start
 * call whose intent it reads. The last tests cover the saved-traffic list, the main and
 * achievement cards, and bare chart views.
 */
package cn.telmelin.com.telmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.SaveTraffic;
import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.fragment.AchieveFragment;
import cn.telmelin.com.telmelin.service.TopAppMonitor;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.storage.Main_DbHelper;
import cn.telmelin.com.telmelin.ui.FlowAdapter;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.widget.chart.charts.LineBarChart;
import cn.telmelin.com.telmelin.widget.chart.charts.LineChart;
import cn.telmelin.com.telmelin.widget.chart.data.ChartData;
import cn.telmelin.com.telmelin.widget.chart.data.ChartDataSet;
import cn.telmelin.com.telmelin.widget.chart.data.ChartEntry2;
import com.cmcm.flowmonitor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Context passed to the screens' static start methods; the intents they start are read back
     * from the application's shadow.
     */
    Activity host;

    @Before
    public void seed() {
        // AsyncTask work then runs on the calling thread instead of a pool thread, so screens that
        // load through AsyncTask have their data once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // FlowPrefs caches another test's billing day (and prefs): back to this app's default.
        ReflectionHelpers.setStaticField(FlowPrefs.class, "prefs", null);
        ReflectionHelpers.setStaticField(FlowPrefs.class, "monthEndDay", -1);
        // The database helper is a singleton that outlives each test's sandbox data.
        for (String table : new String[]{"hourly", "daily", "monthly", "tbl_savetraffic"}) {
            // A null where clause deletes every row.
            Main_DbHelper.getInstance(app).getWritableDatabase().delete(table, null, null);
        }
        // Uid 10001 gets 3000 mobile bytes, 1000 of them in the foreground, and uid 10002 gets 500
        // bytes, all in the background, so the screens below expect 3500 in total and 3000 - 1000
        // = 2000 background bytes for 10001.
        LocalStorage.getInstance().saveUidTrafficList(Arrays.asList(row(10001, 3000, 1000), row(10002, 500, 0)));
    }

    /**
     * Only uid, mobile rx and foreground mobile rx are set; time_unit and the other fields keep
     * their defaults unless a caller sets them.
     */
    static UidTrafficData row(int uid, long mob, long fg) {
        UidTrafficData t = new UidTrafficData();
        t.uid = uid;
        t.mob_rx = mob;
        t.fg_mob_rx = fg;
        return t;
    }

    <T extends Activity> T open(Class<T> type) {
        // Each call consumes the next queued start; with none queued, intent is null and the next
        // line throws NullPointerException. Building the activity from this intent hands it the
        // extras its start method put there.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every main-looper task due within three seconds of virtual time, so delayed posts
        // complete without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void draw(View chart) {
        // A zero width means the view was never laid out, and Bitmap.createBitmap rejects a zero
        // size; drawing into an offscreen bitmap runs the chart's drawing code.
        assertTrue(chart.getWidth() > 0);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static View row(ListView list, int position) {
        // Builds a fresh row with nothing to recycle; the clicks on such rows below only work
        // because the adapter puts the listener on the row view itself.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Looks the row up by uid rather than by position, so the adapter's sort order does not
     * matter; an unlisted uid fails with AssertionError.
     */
    static View appRow(FlowAdapter adapter, int uid) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getFlowData(i).uid == uid) return adapter.getView(i, null, null);
        }
        throw new AssertionError("no row for uid " + uid);
    }

    @Test
    public void todayShowsCurveTotalAndAppsThenHoursThenOneHour() {
        DayActivity.start(host, 1);
        DayActivity day = open(DayActivity.class);
        assertEquals(CommonUtil.formatBytes(3500), text(day.getWindow().getDecorView(), R.id.total_value));
        View appRow = appRow(day.adapter, 10001);
        assertEquals(CommonUtil.formatBytes(1000), text(appRow, R.id.fore_size_txt));
        // Background is mobile minus foreground: 3000 - 1000 = 2000.
        assertEquals(CommonUtil.formatBytes(2000), text(appRow, R.id.back_size_txt));
        assertEquals(CommonUtil.formatBytes(3000), text(appRow, R.id.app_flow));
        LineChart curve = (LineChart) day.findViewById(R.id.line_chart);
        draw(curve);

        curve.performClick();
        AllDataActivity hours = open(AllDataActivity.class);
        ListView hourList = (ListView) hours.findViewById(R.id.listview);
        assertEquals(24, hourList.getAdapter().getCount());
        int hour = Main_DbHelper.getHourOfDay();
        // The row index is the hour of day, and the seeded data lies in the current hour's row.
        View hourRow = row(hourList, hour);
        assertEquals(hour + app.getString(R.string.day_hour), text(hourRow, R.id.date_txt));
        assertEquals(CommonUtil.formatBytes(3500), text(hourRow, R.id.flow_size_txt));

        hourRow.performClick();
        DayDataActivity oneHour = open(DayDataActivity.class);
        assertEquals(CommonUtil.formatBytes(3000), text(appRow(oneHour.adapter, 10001), R.id.app_flow));
        assertEquals(CommonUtil.formatBytes(500), text(appRow(oneHour.adapter, 10002), R.id.app_flow));
    }

    @Test
    public void oneAppsDayDrawsStackedHoursAndTogglesThroughVpn() {
        DayActivity.start(host, 1);
        DayActivity today = open(DayActivity.class);
        appRow(today.adapter, 10001).performClick();
        DayAppDataActivity day = open(DayAppDataActivity.class);
        // The value and its unit come back as two parts and are shown in separate views.
        String[] total = CommonUtil.formatBytesParts(3000, true);
        assertEquals(total[0], day.flowValueView.getText().toString());
        assertEquals(total[1], day.flowSuffixView.getText().toString());
        assertEquals(View.VISIBLE, day.chart.getVisibility());
        draw(day.chart);

        // Read first, because the toggle flips whatever state the cache holds.
        boolean before = AppNetPolicyCache.getInstance().isMobileAllowed(10001);
        // After a successful result the permission is flipped and switchState is 1 if mobile ends
        // up allowed, 0 if it ends up blocked.
        day.onConnectResult(true);
        assertEquals(!before, AppNetPolicyCache.getInstance().isMobileAllowed(10001));
        assertEquals(before ? 0 : 1, day.switchState);

        // Started with uid -1 and null values, the screen hides its bottom layout.
        DayAppDataActivity.start(host, -1, null, null, 0, 1);
        DayAppDataActivity gone = open(DayAppDataActivity.class);
        assertEquals(View.GONE, gone.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void periodPagerShowsTotalAppsAndDayBreakdown() {
        MonthActivity.start(host, 1);
        MonthActivity month = open(MonthActivity.class);
        View decor = month.getWindow().getDecorView();
        assertEquals(CommonUtil.formatBytes(3500), text(decor, R.id.total_value));
        assertEquals(CommonUtil.formatBytes(3000), text(appRow(month.adapter, 10001), R.id.app_flow));
        LineChart curve = (LineChart) month.findViewById(R.id.line_chart);
        draw(curve);
        // The list is emptied so that rows found after the simulated swipe prove a reload took
        // place.
        month.adapter.setItems(new ArrayList());
        MonthPageChangeListener swipe = new MonthPageChangeListener(month);
        // The page selection is followed by the idle scroll state, in the order a finished swipe
        // reports them; idle() then lets the reload finish.
        swipe.onPageSelected(0);
        swipe.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        idle();
        assertEquals(CommonUtil.formatBytes(3000), text(appRow(month.adapter, 10001), R.id.app_flow));

        // The seeded data lies only in the current period, and each arrow answers with its own
        // no-slide toast.
        month.findViewById(R.id.left_img).performClick();
        assertEquals(app.getString(R.string.no_left_slide), ShadowToast.getTextOfLatestToast());
        ((View) curve.getParent()).findViewById(R.id.right_img).performClick();
        assertEquals(app.getString(R.string.no_right_slide), ShadowToast.getTextOfLatestToast());

        curve.performClick();
        AllDataActivity days = open(AllDataActivity.class);
        ListView dayList = (ListView) days.findViewById(R.id.listview);
        // Today's date key is built from getMonth() + 1 and the day of month, then matched against
        // the formatted date text of each row.
        int today = CommonUtil.encodeDate(Main_DbHelper.getMonth() + 1, Main_DbHelper.getDayOfMonth());
        View dayRow = null;
        // dayRow stays null if no row matches, and the text call after the loop then throws.
        for (int i = 0; i < dayList.getAdapter().getCount(); i++) {
            if (text(row(dayList, i), R.id.date_txt).equals(CommonUtil.formatDate(today))) dayRow = row(dayList, i);
        }
        assertEquals(CommonUtil.formatBytes(3500), text(dayRow, R.id.flow_size_txt));
        dayRow.performClick();
        DayDataActivity oneDay = open(DayDataActivity.class);
        assertEquals(CommonUtil.formatBytes(3000), text(appRow(oneDay.adapter, 10001), R.id.app_flow));
    }

    @Test
    public void periodListSumsOneAppsForegroundOverTwoDays() {
        MonthActivity.start(host, 1);
        MonthActivity month = open(MonthActivity.class);
        int page = month.monthPagerAdapter.getCurrentMonthIndex();
        int first = month.monthPagerAdapter.getFirstKey(page);
        UidTrafficData otherDay = row(10001, 2000, 500);
        // Puts the extra row on another day of the same period: the first day, or the last day
        // when the first is today, so it never lands on today's seeded row.
        otherDay.time_unit = first == CommonUtil.encodeDate(Main_DbHelper.getMonth() + 1, Main_DbHelper.getDayOfMonth())
                ? month.monthPagerAdapter.getLastKey(page) : first;
        Main_DbHelper.getInstance(app).getWritableDatabase().insert("daily", null, otherDay.toContentValues());
        MonthPageChangeListener swipe = new MonthPageChangeListener(month);
        swipe.onPageSelected(page);
        swipe.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        idle();
        View appRow = appRow(month.adapter, 10001);
        // Sums for uid 10001 over both days: foreground 1000 + 500 = 1500, total 3000 + 2000 =
        // 5000, background 5000 - 1500 = 3500.
        assertEquals(CommonUtil.formatBytes(1500), text(appRow, R.id.fore_size_txt));
        assertEquals(CommonUtil.formatBytes(3500), text(appRow, R.id.back_size_txt));
        assertEquals(CommonUtil.formatBytes(5000), text(appRow, R.id.app_flow));
    }

    @Test
    public void onePeriodAppListsDaysAndSavesItsSwitch() throws Exception {
        MonthActivity.start(host, 1);
        MonthActivity month = open(MonthActivity.class);
        appRow(month.adapter, 10001).performClick();
        MonthAppDataActivity app1 = open(MonthAppDataActivity.class);
        View row = app1.adapter.getView(0, null, null);
        // Only today holds data, so the app's period list has a single day row carrying the seeded
        // numbers.
        assertEquals(1, app1.adapter.getCount());
        assertEquals(CommonUtil.formatBytes(3000), text(row, R.id.flow_size_txt));
        assertEquals(CommonUtil.formatBytes(1000), text(row, R.id.fore_size_txt));
        assertEquals(CommonUtil.formatBytes(2000), text(row, R.id.back_size_txt));

        // Read before the toggle; afterwards the stored record allows mobile only when the switch
        // started at 0.
        int state = app1.switchState;
        app1.onConnectResult(true);
        // The record appears without the main looper running, so polling storage with
        // TestDevice.await is enough.
        TestDevice.await(() -> LocalStorage.getInstance().getAppNetWorkDataFromUid(10001) != null);
        assertEquals(state == 0, LocalStorage.getInstance().getAppNetWorkDataFromUid(10001).isMobNetWork());
    }

    @Test
    @Config(qualifiers = "de")
    public void savedTrafficListsAppsBySavedShare() {
        // Under "de" the decimal separator is a comma; the shares must not drop to 0.
        assertTrue(LocalStorage.getInstance().saveSaveTrafficList(Arrays.asList(
                new SaveTraffic().setUid(10001).setSaveValue(100).setTotalValue(400).setNetworkType(1).setDays(1),
                new SaveTraffic().setUid(10002).setSaveValue(300).setTotalValue(600).setNetworkType(1).setDays(1),
                new SaveTraffic().setUid(10003).setSaveValue(0).setTotalValue(600).setNetworkType(1).setDays(1))));
        SaveTrafficActivity.start(host, 0);
        SaveTrafficActivity save = open(SaveTrafficActivity.class);
        // Share is saved over total: 300/600 = 50.0% for 10002 and 100/400 = 25.0% for 10001. Uid
        // 10003 saved 0 and is left out, and the higher share is listed first.
        assertEquals(2, save.adapter.getCount());
        assertEquals(10002, save.adapter.getSaveData(0).getUid());
        assertEquals("50.0%", text(save.adapter.getView(0, null, null), R.id.save_ratio_txt));
        assertEquals("25.0%", text(save.adapter.getView(1, null, null), R.id.save_ratio_txt));
    }

    @Test
    public void archiveCardShowsSavedTrafficAndOpensIt() {
        LocalStorage.getInstance().saveSaveTrafficList(Collections.singletonList(
                new SaveTraffic().setUid(10001).setSaveValue(1000).setTotalValue(4000).setNetworkType(1).setDays(1)));
        TopAppMonitor.getInstance().stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // No mobile tx this month, so the rx/tx ratio stays 1 and the saved 1000 bytes double.
        String[] parts = CommonUtil.formatBytesParts(2000, true);
        assertEquals(app.getString(R.string.archieve_text2, parts[0] + parts[1]), main.archiveTotalTxt.getText().toString());

        // The card opens the saved-traffic list, whose row shows the same doubled 2000 bytes after
        // the label and a space.
        main.archiveCard.findViewById(R.id.steall_layout).performClick();
        SaveTrafficActivity save = open(SaveTrafficActivity.class);
        assertEquals(app.getString(R.string.save_traffic_data) + " " + CommonUtil.formatBytes(2000),
                text(save.adapter.getView(0, null, null), R.id.flow));
    }

    @Test
    public void achievementCardCountsUpToTheSavedTotal() {
        // 100 << 20 and 300 << 20 are 100 MiB saved out of a 300 MiB total.
        LocalStorage.getInstance().saveSaveTrafficList(Collections.singletonList(
                new SaveTraffic().setUid(10001).setSaveValue(100L << 20).setTotalValue(300L << 20).setNetworkType(1).setDays(1)));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commit only schedules the transaction; idle() runs it, along with the fragment's
        // count-up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AchieveFragment()).commit();
        idle();
        assertEquals("300.0", text(activity.getWindow().getDecorView(), R.id.flow_size));
    }

    @Test
    public void lineChartWithOnePointAndNoDataDrawsAndKeepsSpan() {
        LineChart chart = new LineChart(app);
        // The view is sized by layout alone, without measuring, which is enough for draw's width
        // check.
        chart.layout(0, 0, 400, 200);
        chart.setData(new ChartData(Collections.singletonList("0"),
                Collections.singletonList(new ChartDataSet(Collections.singletonList(new ChartEntry2(80, 0, 0)), "one"))));
        // With a single point the x span stays 1 instead of dropping to 0.
        assertEquals(1f, chart.getDeltaX(), 0f);
        draw(chart);
        LineBarChart bars = new LineBarChart(app);
        // No data is set on this chart; it still has to draw at this width.
        bars.layout(0, 0, 1260, 200);
        draw(bars);
    }
}
