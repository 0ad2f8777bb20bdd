/*
 * Runs as a polling service that tracks per-app network traffic, applies per-app mobile-data
 * policy and drives the app's notifications and usage reports. Other components start it through
 * the static send* helpers, which wrap an action in an explicit intent, and onHandleIntent
 * dispatches each action to a handler. Most handlers end in handleNetworkChange, which takes the
 * traffic gathered since lastCommitTime from FlowCache, saves it, stores it in TrafficStore and
 * LocalStorage, and broadcasts a UI refresh. Each poll posts an AppSpeedEvent to the "ui"
 * recipients on the EventBus. A day-end alarm and a stored last-reset time trigger the daily
 * reports and the reset of hourly data.
 */
package cn.telmelin.com.telmelin.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import app.eventbus.EventBus;
import app.eventbus.model.Event;
import app.eventbus.model.Recipients;
import app.traffic.ProcStatsReader;
import cn.telmelin.com.telmelin.BaseActivity;
import cn.telmelin.com.telmelin.DisconnectVpnDialogActivity;
import cn.telmelin.com.telmelin.FlowCache;
import cn.telmelin.com.telmelin.FlowDialogActivity;
import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.VPNDialogActivity;
import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.bean.SaveTraffic;
import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.event.AppSpeedEvent;
import cn.telmelin.com.telmelin.notifications.Notifications;
import cn.telmelin.com.telmelin.notifications.TrafficNotifier;
import cn.telmelin.com.telmelin.receiver.UserPreSentReceive;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.storage.Main_DbHelper;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.traffic.TrafficStore;
import cn.telmelin.com.telmelin.util.AnalyticsTracker;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.util.NetworkUtils;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;
import cn.telmelin.com.telmelin.vpn.core.VpnStateListener;

import com.cm.kinfoc.b.q;
import com.cm.kinfoc.b.u;
import com.cm.kinfoc.b.z;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;

public class TestService extends PollingService implements VpnStateListener {

    public static final String ACTION_SYNC_ON_NETWORK_CHANGED = GApplication.appId + ".ACTION_SYNC_ON_NETWORK_CHANGED";
    public static final String ACTION_SYNC_ON_TOP_TASK_CHANGED = GApplication.appId + ".ACTION_SYNC_ON_TOP_TASK_CHANGED";
    public static final String ACTION_SYNC_ON_SCREEN_OFF = GApplication.appId + ".ACTION_SYNC_ON_SCREEN_OFF";
    public static final String ACTION_SYNC_ON_SCREEN_ON = GApplication.appId + ".ACTION_SYNC_ON_SCREEN_ON";
    public static final String ACTION_SYNC_ON_SHUTDOWN = GApplication.appId + ".ACTION_SYNC_ON_SHUTDOWN";
    public static final String ACTION_SYNC_ON_DAY_END = GApplication.appId + ".ACTION_SYNC_ON_DAY_END";
    public static final String ACTION_APP_NETWORK = GApplication.appId + ".ACTION_APP_NETOWRK";
    public static final String ACTION_APP_REMEMBER_ME = GApplication.appId + ".ACTION_APP_REMBER_ME";
    public static final String ACTION_CLEAR_NOTIFY = GApplication.appId + ".ACTION_CLEAR_NOTIFY";
    public static final String ACTION_CLEAR_HOURLY_DATA = GApplication.appId + ".ACTION_CLEAR_HOURLY_DATA";
    public static final String ACTION_ON_TEST_START = GApplication.appId + ".ACTION_ON_TEST_START";
    public static final String ACTION_ON_TEST_END = GApplication.appId + ".ACTION_ON_TEST_END";
    public static final String ACTION_UI_REFRESH = GApplication.appId + "._ACTION_UI_REFESH";
    public static final String ACTION_UI_REFRESH_DATA = GApplication.appId + "._ACTION_UI_REFESH_DATA";
    public static final String ACTION_REFRESH_NOTIFY_BAR = GApplication.appId + "._ACTION_REFESH_NOTIFY_BAR";
    public static final String ACTION_REMOVE_APP_UPDATE_DATA = GApplication.appId + ".ACTION_REMOVE_APP_UPDATE_DATA";
    public static final String ACTION_START_SPEED_MONITOR = GApplication.appId + ".ACTION_START_SPEED_MONITOR";
    public static final String ACTION_STOP_SPEED_MONITOR = GApplication.appId + ".ACTION_STOP_SPEED_MONITOR";
    public static final String ACTION_CHECK_FOR_BIG_THIEVES = GApplication.appId + ".ACTION_CHECK_FOR_BIG_THIEVES";
    public static final String ACTION_START_UPDATE_SWITCH_WHITELIST_DATA = GApplication.appId + ".ACTION_START_UPDATE_SWITCH_WHITELIST_DATA";
    public static final String ACTION_GET_MOBILE_IFACE_NAME = GApplication.appId + ".ACTION_GET_MOBILE_IFACE_NAME";
    /**
     * Parameter types used to look up Service.startForeground(int, Notification) by reflection on
     * devices below API 17.
     */
    private static final Class<?>[] START_FOREGROUND_SIGNATURE = new Class[] {
            int.class, Notification.class
    };
    /**
     * Parameter types for the reflective lookup of Service.stopForeground(boolean).
     */
    private static final Class<?>[] STOP_FOREGROUND_SIGNATURE = new Class[] {
            boolean.class
    };
    /**
     * Recipients tag set on every event from postEvent, so the EventBus delivers poll results to
     * the "ui" receivers.
     */
    public static Recipients uiBus = new Recipients("ui");
    private static int SHORT_DELAY = 30000;
    private static int MEDIUM_DELAY = 15000;
    private static int LONG_DELAY = 150000;
    /**
     * Created on the first sendDataEndBroadcast and reused for every later refresh broadcast.
     */
    Intent refreshIntent;
    /**
     * Assigned only in onCreate below API 17, so it stays null on newer devices.
     */
    private NotificationManager notificationManager;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    UserPreSentReceive userPresentReceiver;
    /**
     * Set once the six-hour VPN reminder has fired, and cleared when the daily reminder window
     * restarts in checkVpnReminder.
     */
    private boolean reminded = false;
    /**
     * Created lazily in maybeReportData and used to spread report times.
     */
    private Random random = null;
    /**
     * -1 means the next report time has not yet been loaded from FlowPrefs; after loading or
     * rescheduling it holds an absolute time in epoch milliseconds.
     */
    private long nextReportTime = -1;
    private int counter = 0;

    public TestService() {
        serviceName = "TestService";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Seeds the foreground package so screen-on, shutdown and UI-refresh commits have a
        // package before the first top-task change arrives.
        currentPackage = TopAppMonitor.getInstance().getTopPackage();
        userPresentReceiver = new UserPreSentReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver registered here is unregistered in onDestroy; the null check there guards
        // that call.
        this.registerReceiver(userPresentReceiver, filter);
        // Arms the first midnight alarm; handleDayEnd re-arms it each time the day actually
        // changes.
        scheduleDayEndAlarm();
        TrafficNotifier.getInstance().refreshNotification(true);

        // Makes onVpnStateChanged receive VPN state changes from LocalVpnService.
        LocalVpnService.registerStateListener(this);//register vpn
        LocalStorage.getInstance().init(this);
        // Below API 17, foreground start and stop go through reflection; on newer devices both
        // Method fields stay null and neither compat call is made from here.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            try {
                startForegroundMethod = TestService.class.getMethod("startForeground", START_FOREGROUND_SIGNATURE);
                stopForegroundMethod = TestService.class.getMethod("stopForeground", STOP_FOREGROUND_SIGNATURE);
            } catch (NoSuchMethodException e) {
                // If either lookup fails, both are cleared, so startForegroundCompat falls back to
                // posting the notification through notificationManager.
                startForegroundMethod = stopForegroundMethod = null;
            }

            //使用自定义的startForegroundCompat方法启动服务
            startForegroundCompat(1, new Notification());
        }
    }
    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: unregister the screen receiver, stop polling, then leave the
        // foreground state with the same id 1.
        super.onDestroy();
        AnalyticsTracker.sendHit(this, "TestService_onDestroy");
        if (userPresentReceiver != null){
            this.unregisterReceiver(userPresentReceiver);
        }
        stopPolling();
        stopForegroundCompat(1);
    }
    PendingIntent dayEndAlarmIntent = null;
    /**
     * Cancels any alarm this instance set before, then sets a wake-up alarm for the next local
     * midnight that delivers ACTION_SYNC_ON_DAY_END to this service. For example, a call at 15:20
     * on the 3rd sets the time to 00:00:00 on the 3rd, and adding one day gives 00:00:00 on the
     * 4th. FLAG_UPDATE_CURRENT with the fixed request code makes repeated calls reuse one
     * PendingIntent.
     */
    private void scheduleDayEndAlarm() {
        AlarmManager alarm = (AlarmManager) GApplication.appContext.getSystemService(Context.ALARM_SERVICE);
        if (dayEndAlarmIntent != null){
            alarm.cancel(dayEndAlarmIntent);
        }


        final Intent intent = createDayEndIntent(GApplication.appContext);
        dayEndAlarmIntent = PendingIntent.getService(GApplication.appContext, 124, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Date tomorrow;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        tomorrow = cal.getTime();


        cal.add(Calendar.DATE, 1);
        tomorrow = cal.getTime();
        alarm.set(AlarmManager.RTC_WAKEUP, tomorrow.getTime(), dayEndAlarmIntent);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null){
            Logger.logDebug("CPU_TEST", intent.getAction());
        }

        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Queues a change to one app's wifi switch, mobile switch and whitelist flag;
     * handleUpdateWhitelist stores it.
     */
    public static void startUpdateSwitchWhitelistData(Context context, boolean isWifiSwitch, boolean isMobSwitch, boolean isWhiteList, int uid) {
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_START_UPDATE_SWITCH_WHITELIST_DATA);
        intent.putExtra("_isWifiSwitch", isWifiSwitch);
        intent.putExtra("_isMobSwitch", isMobSwitch);
        intent.putExtra("_isWhiteList", isWhiteList);
        intent.putExtra("_uid", uid);
        context.startService(intent);
    }

    /**
     * Starts polling at the given interval through the parent's polling intent; restartPolling
     * builds the same intent.
     */
    public static void startPolling(Context context, int interval) {
        context.startService(createPollingIntent(context, TestService.class, interval));
    }

    /**
     * Starts the service through the parent's start intent, which carries no interval argument
     * from here.
     */
    public static void startPolling(Context context){
        context.startService(createStartIntent(context, TestService.class));
    }

    public static void sendClearNotify(Context context){
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_CLEAR_NOTIFY);
        context.startService(intent);
    }
    public static void sendDayEnd(Context context){
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_SYNC_ON_DAY_END);
        context.startService(intent);
    }
    /**
     * Also used by scheduleDayEndAlarm as the alarm's target, so the alarm and sendDayEnd reach
     * the same handler.
     */
    public static Intent createDayEndIntent(Context context){
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_SYNC_ON_DAY_END);
        return intent;
    }

    /**
     * NET_STATUS travels as a serializable extra and is read back with getSerializableExtra in
     * handleNetworkChanged.
     */
    public static void sendNetworkChanged(Context context, NET_STATUS net) {
        Intent intent = new Intent(context, TestService.class);
        intent.putExtra(":net-last", net);
        intent.setAction(ACTION_SYNC_ON_NETWORK_CHANGED);
        context.startService(intent);
    }

    /**
     * Both package names go into extras; handleTopTaskChange reads them and stores the current one
     * in currentPackage.
     */
    public static void sendTopTaskChanged(Context context, String prevPackage, String currPackage) {
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_SYNC_ON_TOP_TASK_CHANGED);
        intent.putExtra(":prev-pn", prevPackage);
        intent.putExtra(":curr_pn", currPackage);
        context.startService(intent);
    }

    public static void sendScreenOff(Context context) {
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_SYNC_ON_SCREEN_OFF);
        context.startService(intent);
    }
    public static void sendScreenOn(Context context) {
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_SYNC_ON_SCREEN_ON);
        context.startService(intent);
    }

    public static void sendShutdown(Context context) {
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_SYNC_ON_SHUTDOWN);
        context.startService(intent);
    }

    public static void restartPolling(Context context, int interval) {
        context.startService(createPollingIntent(context, TestService.class, interval));
    }

    public static void sendUiRefresh(Context context){
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_UI_REFRESH);
        context.startService(intent);
    }
    public static void sendRefreshNotifyBar(Context context){
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_REFRESH_NOTIFY_BAR);
        context.startService(intent);
    }
    /**
     * Any status other than 1 is sent as false; handleRememberMe reads the extra with a default of
     * true.
     */
    public static void sendRememberMe(Context context, int uid, int status) {
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_APP_REMEMBER_ME);
        intent.putExtra("_uid", uid);
        intent.putExtra("_status", status == 1);
        context.startService(intent);
    }

    /**
     * A type of 1 becomes the check flag, and any other value means a one-time allowance that
     * handlePreviousApp revokes later.
     */
    public static void sendNetworkCheck(Context context, int uid, int type) {
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_APP_NETWORK);
        intent.putExtra("_uid", uid);
        intent.putExtra("_ischeck", type == 1);
        context.startService(intent);
    }

    public static void sendCheckBigThieves(Context context) {
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_CHECK_FOR_BIG_THIEVES);
        context.startService(intent);
    }
    @Override
    protected void onPoll(int interval, int count, long startTime) {
        long duration = System.currentTimeMillis() - startTime;
        reportTraffic(duration);
        // Each poll also looks for apps with big mobile use today (the thieves notification).
        sendCheckBigThieves(this);
    }
    public static void sendGetMobileIfaceName(Context context) {
        Intent intent = new Intent(context, TestService.class);
        intent.setAction(ACTION_GET_MOBILE_IFACE_NAME);
        context.startService(intent);
    }
    // Report poll data back
    protected void reportTraffic(long duration) {
        // Copies the values of FlowCache's year map into a list, wraps them with the current
        // network status and the duration in an AppSpeedEvent, and posts it to the UI.
        NET_STATUS net = GApplication.getNetStatus();
        Map<Integer, UidTrafficData> trafficMap = FlowCache.getInstance().getYearMap(duration);
        List<UidTrafficData> fiterTrafficList = new ArrayList<UidTrafficData>();
        Collection<UidTrafficData> trafficList = trafficMap.values();
        Iterator<UidTrafficData> iterator = trafficList.iterator();
        while (iterator.hasNext()) {
            fiterTrafficList.add(iterator.next());
        }
        Event event = new AppSpeedEvent(net, fiterTrafficList, duration);
        postEvent(event);
    }
    /**
     * A null event is dropped; otherwise it is tagged for the "ui" recipients before posting.
     */
    protected void postEvent(Event event) {
        if (event != null) {
            event.setRecipients(uiBus);
            EventBus.getInstance().post(event);
        }
    }
    @Override
    protected void onPollingStopped() {
        log(" *** STOP POLLING");
    }

    /**
     * Three-way compare of two longs; for example (3, 5) gives -1, (5, 5) gives 0 and (7, 5) gives
     * 1.
     */
    int compareLong(long lhs, long rhs) {
        return ( lhs < rhs ? -1 : ( lhs == rhs ? 0 : 1 ) );
    }
    /**
     * Runs only when the report timer is idle or at least timerIntervalMs (60 s) has passed since
     * it started. The first call loads the stored report time; a stored 0 starts the timer instead
     * of reporting. Later calls send the day reports once the stored time has passed, then move
     * the next time 4 to 6 hours ahead. For example, nextInt(3) returning 1 gives (1 + 1) hours
     * plus 3 hours, so 5 hours from now. The new time is saved so it survives restarts.
     */
    final void maybeReportData(){
        if (!timerRunning || System.currentTimeMillis() - timerStartTime >= timerIntervalMs) {
            if (random == null){
                random = new Random();
            }

            if (nextReportTime < 0){
                nextReportTime = FlowPrefs.getSrvActReportTime(this);
                if (nextReportTime == 0){
                    scheduleTimer(timerIntervalMs);
                }
            }else {
                if (System.currentTimeMillis() >= nextReportTime){
                    //report day
                    new com.cm.kinfoc.b.m().a(true).c();

                    if (FlowPrefs.isNotificationShownFlag(GApplication.getAppContext())){
                        new com.cm.kinfoc.b.k().a(1).c();
                    }
                    if (FlowPrefs.isFirewallShownFlag(GApplication.getAppContext())){
                        new com.cm.kinfoc.b.c().c();
                    }
                    //build next report time
                    nextReportTime = System.currentTimeMillis()  + (random.nextInt(3) + 1) * 3600 * 1000L + 3 * 3600 * 1000L;
                    FlowPrefs.setSrvActReportTime(this, nextReportTime);
                }

            }

        }
    }
    /**
     * Records the start time and sets timerRunning, which holds maybeReportData back for
     * timerIntervalMs. The task first runs after timeSpan, and the Long.MAX_VALUE period keeps it
     * from repeating in practice.
     */
    private void scheduleTimer(long timeSpan){
        timerStartTime = System.currentTimeMillis();
        timerRunning = true;
        Timer timer = new Timer();
        timer.schedule(new ReportTimerTask(this, timer), timeSpan, Long.MAX_VALUE);
    }
    /**
     * Commits the traffic gathered since the previous commit. The third argument receives the
     * triggering intent's action, not a package, so a top-task change reads FlowCache's month map
     * and every other action reads the day map. An empty or null map returns before anything is
     * saved. A NO network status returns after saveTrafficData but leaves lastCommitTime
     * unchanged, so the next commit spans the longer interval. On mobile, only the apps that
     * AppNetPolicyCache allows on mobile are written to LocalStorage's uid traffic list.
     */
    private void handleNetworkChange(final NET_STATUS net, String prevPackage, String currPackage) {
        CommonUtil.startVpnIfNeeded(this);
        maybeReportData();
        long currentTime = System.currentTimeMillis();
        Map<Integer, UidTrafficData> commitTrafficDataMap;
        if (ACTION_SYNC_ON_TOP_TASK_CHANGED.equals(currPackage)){
            // lastCommitTime starts at 0, so the first span after the service is created equals
            // the current epoch time in milliseconds.
            long span = currentTime - lastCommitTime;
            commitTrafficDataMap = FlowCache.getInstance().getMonthMap(span);
        }else{
            long span = currentTime - lastCommitTime;
            commitTrafficDataMap = FlowCache.getInstance().getDayMap(span);
        }
        if (commitTrafficDataMap == null || commitTrafficDataMap.isEmpty()){
            return;
        }
        saveTrafficData();
        if (net == NET_STATUS.NO){
            return;
        }
        lastCommitTime = System.currentTimeMillis();
        // Stamps each entry with the network, the previous package and its uid, and currentTime
        // before TrafficStore receives the map.
        TestService.markTraffic(commitTrafficDataMap, net, prevPackage, currentTime);
        TrafficStore.getInstance().add(net, commitTrafficDataMap, prevPackage, currPackage, currentTime);
        if (net == NET_STATUS.MOBILE){
            List<UidTrafficData> dataList = new ArrayList<UidTrafficData>();
            Iterator<Integer> iterator = commitTrafficDataMap.keySet().iterator();
            while (iterator.hasNext()){
                int uid = iterator.next();
                if (AppNetPolicyCache.getInstance().isMobileAllowed(uid)){
                    UidTrafficData trafficData = commitTrafficDataMap.get(uid);
                    dataList.add(trafficData);
                }
            }
            LocalStorage.getInstance().saveUidTrafficList(dataList);
        }
        Logger.logDebug("testservice", "commit");
        sendDataEndBroadcast();

    }
    /**
     * Builds one SaveTraffic row for each uid in the policy cache's rx map, skipping uid 0. The rx
     * bytes become the total value and the tx bytes, when present, the save value. The row is
     * tagged with today's encoded date and the current network type. After the rows are saved, the
     * cache is cleared so the next call counts from zero. An exception is logged and skips both
     * the save and the clear, so the counts carry over to the next call.
     */
    private void saveTrafficData(){
        try {
            final Map<Integer, Long> rxByteMap = AppNetPolicyCache.getInstance().getRxBytes();
            final Map<Integer, Long> txByteMap = AppNetPolicyCache.getInstance().getTxBytes();
            List<SaveTraffic> saveTrafficDataList = new ArrayList<SaveTraffic>();
            Iterator<Integer> iterator = rxByteMap.keySet().iterator();
            while (iterator.hasNext()){
                int uid = iterator.next();
                if (uid == 0){
                    continue;
                }
                SaveTraffic saveTraffic = new SaveTraffic();
                saveTraffic.setUid(uid);
                if (txByteMap.containsKey(uid)){
                    saveTraffic.setSaveValue(txByteMap.get(uid));
                }
                saveTraffic.setTotalValue(rxByteMap.get(uid));
                // The month from Main_DbHelper is increased by one before CommonUtil.encodeDate
                // combines it with the day of the month.
                int month = Main_DbHelper.getMonth();
                month = month + 1;
                saveTraffic.setDays(CommonUtil.encodeDate(month, Main_DbHelper.getDayOfMonth()));
                saveTraffic.setNetworkType(GApplication.getNetStatus().toInt());
                saveTrafficDataList.add(saveTraffic);
            }
            Logger.logDebug("testservice", "saveTrafficDataListSize:" + saveTrafficDataList.size());
            LocalStorage.getInstance().saveSaveTrafficList(saveTrafficDataList);
            AppNetPolicyCache.getInstance().clear();
        } catch (Exception e) {
            Logger.logDebug("testservice", "error:" + Log.getStackTraceString(e));
        }
    }

    /**
     * On the first run it only stores the current time. Afterwards, once the stored time falls on
     * a different day, it stores the new time, sends the app list, daily and hourly reports, and
     * then deletes the hourly data. The reports must run before deleteHourlyData because they read
     * the stored data.
     */
    private void checkDailyReset() {
        long dayEndRealTime = FlowPrefs.getHourlyDataTime(this);
        if (dayEndRealTime == 0){
            FlowPrefs.saveHourlyDataTime(this);
        }else{
            //today?
            if (!isDifferentDay(dayEndRealTime)){
                return;
            }
            FlowPrefs.saveHourlyDataTime(this);
            reportAppList();
            reportDailyData();
            reportHourlyData();
            LocalStorage.getInstance().deleteHourlyData();
        }
    }

    /**
     * Compares only the day of month and the month, both in the default time zone. For example, a
     * stored time on 3 May and a current time on 3 June give true, and two times on the same date
     * give false.
     */
    private boolean isDifferentDay(long time){

        Calendar preDate = Calendar.getInstance();
        preDate.setTime(new Date(time));
        int preDay = preDate.get(Calendar.DATE);
        int preMonth = preDate.get(Calendar.MONTH) + 1;
        Calendar curDate = Calendar.getInstance();
        curDate.setTime(new Date(System.currentTimeMillis()));
        int curDay = curDate.get(Calendar.DATE);
        int curMonth = curDate.get(Calendar.MONTH) + 1;
        return preDay != curDay || preMonth != curMonth;
    }
    /**
     * Looks up the uid of pkg once and applies it, with net and time, to every entry in the map;
     * pkg is null for screen-off commits.
     */
    public static void markTraffic(Map<Integer, UidTrafficData> trafficDataMap, NET_STATUS net, String pkg, long time) {
        int uid = UidTable.getInstance().getUid(pkg);
        for (UidTrafficData uidTrafficData : trafficDataMap.values()) {
            uidTrafficData.buildMark(net, pkg, uid);
            uidTrafficData.timetag = time;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);

        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (ACTION_SYNC_ON_NETWORK_CHANGED.equals(action)) {
                handleNetworkChanged(intent);
            }else if (ACTION_SYNC_ON_SHUTDOWN.equals(action)){
                handleShutdown(intent);
            }else if (ACTION_SYNC_ON_SCREEN_ON.equals(action)) {
                handleScreenOn(intent);
            }else if (ACTION_SYNC_ON_SCREEN_OFF.equals(action)) {
                handleScreenOff(intent);
            }else if (ACTION_SYNC_ON_TOP_TASK_CHANGED.equals(action)) {
                handleTopTaskChange(intent);
            }else if (ACTION_APP_NETWORK.equals(action)) {
                handleNetworkCheck(intent);
            }else if (ACTION_APP_REMEMBER_ME.equals(action)) {
                handleRememberMe(intent);
            }else if (ACTION_CLEAR_NOTIFY.equals(action)) {

                handleClearNotify(intent);
            }else if (ACTION_CLEAR_HOURLY_DATA.equals(action)) {
                clearHourlyData();
            }else if(ACTION_ON_TEST_START.equals(action)||ACTION_ON_TEST_END.equals(action)) {
                // test start/end actions need no handling
            }
            else if (ACTION_UI_REFRESH.equals(action)) {
                //just refresh data
                handleUiRefresh(intent);
            }else if(ACTION_START_UPDATE_SWITCH_WHITELIST_DATA.equals(action)) {
                handleUpdateWhitelist(intent);
            }else if (ACTION_REFRESH_NOTIFY_BAR.equals(action)){
                showNotifications();
            }else if (ACTION_CHECK_FOR_BIG_THIEVES.equals(action)){
                notifyBigThieves();
            }else if (ACTION_SYNC_ON_DAY_END.equals(intent.getAction())){
                handleDayEnd();
            }
            else if (ACTION_GET_MOBILE_IFACE_NAME.equals(intent.getAction())){
                updateTunnelInterfaceName();
            }
        }
    }

    /**
     * Runs on each poll, because onPoll queues ACTION_CHECK_FOR_BIG_THIEVES.
     */
    private void notifyBigThieves(){
        TrafficNotifier.getInstance().notifyBigThieves();
    }

    /**
     * show notifications
     */
    private void  showNotifications(){
        TrafficNotifier.getInstance().refreshNotification(true);
    }
    /**
     * The alarm fires at midnight, and work is done only when the day of month differs from the
     * saved day. On the configured month-end day, it stores the current month, resets the month's
     * used flow to 0 and broadcasts a refresh. The day is then saved and the alarm is set for the
     * next midnight. A call on the same day does not reset the alarm.
     */
    private void handleDayEnd(){
        int saveDay = FlowPrefs.getCurDay(GApplication.getAppContext());
        int curDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (curDay != saveDay){
            //new flow month
            if (FlowPrefs.getMonthEndDay(GApplication.getAppContext()) == curDay){
                FlowPrefs.setCurMonth(GApplication.getAppContext(), Main_DbHelper.getMonth());
                FlowPrefs.setMonthFlowUsed(GApplication.getAppContext(), 0L);
                sendDataEndBroadcast();
            }
            FlowPrefs.setCurDay(GApplication.getAppContext(), curDay);
            scheduleDayEndAlarm();
        }
    }

    /**
     * Stores the first read name that is also a known tunnel interface.
     */
    private void updateTunnelInterfaceName(){
        Set<String> names = ProcStatsReader.readInterfaceNames();
        Iterator<String> names_iterator = names.iterator();
        String flagName;
        // When several read names are tunnel interfaces, the Set's iteration order decides which
        // one is stored. If none match, mobileIfaceName keeps its value.
        while (names_iterator.hasNext()){
            flagName = names_iterator.next();
            // The known tunnel names are scanned once for each read name, so the outer order of
            // the read names sets the priority.
            Iterator<String> tunnelNames = GApplication.tunnelInterfaces.iterator();
            while (tunnelNames.hasNext()){
                String tName = tunnelNames.next();
                if (tName.equals(flagName)){
                    GApplication.mobileIfaceName = tName;
                    Logger.logDebug("proc", "name:" + GApplication.mobileIfaceName);
                    return;
                }
            }
        }
    }

    /**
     * update whitelist data
     * @param intent
     */
    private void handleUpdateWhitelist(Intent intent) {
        // Missing extras default to uid 0, both switches on and whitelist off. A uid with no
        // stored record gets a new one filled from UidTable with its first package name and label.
        if (intent != null){
            int uid = intent.getIntExtra("_uid", 0);
            boolean isWifiSwitch = intent.getBooleanExtra("_isWifiSwitch", true);
            boolean isMobileSwitch = intent.getBooleanExtra("_isMobSwitch", true);
            boolean isWhiteList = intent.getBooleanExtra("_isWhiteList", false);
            Logger.logDebug("testservice", "update data:" + uid);
            AppNetWorkData networkData = LocalStorage.getInstance().getAppNetWorkDataFromUid(uid);
            if (networkData == null){
                networkData = new AppNetWorkData();
                networkData.uid = uid;
                networkData.pkg = UidTable.getInstance().getFirstPackageName(networkData.uid);
                networkData.appname = UidTable.getInstance().getAppLabel(networkData.pkg);
            }
            networkData.setWifiNetWork(isWifiSwitch);
            networkData.setMobNetWork(isMobileSwitch);
            networkData.setWhiteList(isWhiteList);
            LocalStorage.getInstance().saveAppNetWorkData(networkData);

        }
    }
    /**
     * Runs on ACTION_CLEAR_HOURLY_DATA; checkDailyReset uses deleteHourlyData instead.
     */
    private void clearHourlyData(){
        LocalStorage.getInstance().clearHourlyData();
    }
    /**
     * Cancels only the summary notification; the intent carries nothing else that is read.
     */
    private void handleClearNotify(Intent intent) {
        Notifications.getInstance(this).cancelNotification(Notifications.summaryNotifyId);
    }
    /**
     * Holds one pending mobile allowance as uid * 100 + mode, written by handleNetworkCheck and
     * read and reset by handlePreviousApp; 0 means none is pending.
     */
    private int uidFlags = 0;
    /**
     * Always allows the uid on mobile at once. With the check flag, it also writes the allowance
     * into the stored record, setting the wifi switch when on wifi and the mobile switch
     * otherwise. Without the flag, the encoded mode 2 lets handlePreviousApp take the allowance
     * back when the user leaves the app.
     */
    private void handleNetworkCheck(Intent intent) {
        int uid = intent.getIntExtra("_uid", 0);
        boolean isCheck = intent.getBooleanExtra("_ischeck", false);
        uidFlags = encodeUidFlags(uid, isCheck);
        AppNetPolicyCache.getInstance().setMobileAllowed(uid, true);
        //            save to local to whitelist
        if (isCheck){
            AppNetWorkData networkData = LocalStorage.getInstance().getAppNetWorkDataFromUid(uid);
            if (networkData == null){
                networkData = new AppNetWorkData();
                networkData.uid = uid;
            }
            if (GApplication.isWifi()){
                networkData.wifi_switch = 1;
            }else{
                networkData.mob_switch = 1;
            }
            LocalStorage.getInstance().saveAppNetWorkData(networkData);
        }
    }
    private boolean isChecked(){
        // A uidFlags of 0 gives remainder 0, so the reset state reads as not checked.
        if (uidFlags % 10 == 1){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Integer division drops the two mode digits; for example, 1005702 gives 10057.
     */
    private int getUid(){
        return uidFlags / 100;
    }
    /**
     * This packs uid and mode into one int: uid * 100 + 1 for the check case, + 2 otherwise.
     * Example: uid 10057 with isCheck true gives 1005701, so getUid() returns 10057 and
     * isChecked() sees remainder 1. uid * 100 must fit in an int, so uid may be at most
     * 21,474,835.
     */
    private int encodeUidFlags(int uid, boolean isCheck){
        if (isCheck){
            return uid * 100 + 1;
        }else{
            return uid * 100 + 2;
        }
    }
    /**
     * Updates the in-memory remember flag first, then stores it in the app's record, creating the
     * record if none exists; showFlowDialog reads this flag to skip the dialog.
     */
    private void handleRememberMe(Intent intent) {
        int uid = intent.getIntExtra("_uid", 0);
        boolean remember = intent.getBooleanExtra("_status", true);
        AppNetPolicyCache.getInstance().setRemember(uid, remember);
        AppNetWorkData networkData = LocalStorage.getInstance().getAppNetWorkDataFromUid(uid);
        if(networkData == null){
            networkData = new AppNetWorkData();
            networkData.uid = uid;
            networkData.setRemberMe(remember);
        }
        networkData.setRemberMe(remember);

        LocalStorage.getInstance().saveAppNetWorkData(networkData);
    }
    String currentPackage = null;
    /**
     * The order matters. The VPN dialog state and the pending allowance are settled before the
     * flow dialog decision. The reminder and the daily reset follow, and the traffic commit runs
     * last with the action string so handleNetworkChange reads the month map.
     */
    private void handleTopTaskChange(Intent intent) {
        String prevPackage = intent.getStringExtra(":prev-pn");
        currentPackage = intent.getStringExtra(":curr_pn");
        handleVpnDialog(currentPackage);
        handlePreviousApp(prevPackage);
        showFlowDialog(currentPackage, prevPackage);
        checkVpnReminder(prevPackage);
        checkDailyReset();
        NET_STATUS netStatus = NetworkUtils.detectNetStatus(this);
        handleNetworkChange(netStatus, prevPackage, intent.getAction());
        TrafficNotifier.getInstance().onShow();
    }
    /**
     * A pending one-time allowance is revoked when the app left is not this app; the check case,
     * mode 1, keeps its allowance. For example, uidFlags 1005702 turns off mobile for uid 10057
     * and then resets to 0. With uidFlags already 0, the call targets uid 0.
     */
    private void handlePreviousApp(String prev){
        if (!isChecked() && !GApplication.packageName.equals(prev)){
            int uid = getUid();
            //disable last app connectivity
            AppNetPolicyCache.getInstance().setMobileAllowed(uid, false);
            uidFlags = 0;
        }
    }

    private boolean vpnDialogShown = false;
    /**
     * Watches the system VPN dialogs package; when the foreground moves away from it after it was
     * seen, the loading indicators that wait on the user's VPN consent are hidden.
     */
    private void handleVpnDialog(String currentPn) {
        if ("com.android.vpndialogs".equals(currentPn)){
            vpnDialogShown = true;
        }else {
            if (vpnDialogShown)
            {
                BaseActivity.dismissLoading();
                VPNDialogActivity.hideLoadingHint();
                vpnDialogShown = false;
            }
        }
    }
    /**
     * Skipped while the VPN dialogs package is involved or the firewall setting is off. A stored
     * time of 0, or one older than 24 hours, calls onHide, restarts the window and clears
     * reminded. Between 6 and 24 hours, onHide runs once per window, guarded by reminded.
     */
    private void checkVpnReminder(String pre) {
        if ("com.android.vpndialogs".equals(currentPackage) || "com.android.vpndialogs".equals(pre)){
            return;
        }
        boolean isMobile = GApplication.isMobile();
        // This only acts on mobile data while LocalVpnService is not running.
        if (LocalVpnService.isRunning() || !isMobile){
            return;
        }
        if (!FlowPrefs.isFirewallOpen(GApplication.appContext)){
            return;
        }
        long lastReminderTime = FlowPrefs.getVpnNotifyTime(this) ;
        long diff = System.currentTimeMillis() - lastReminderTime;
        if (lastReminderTime == 0){
            TrafficNotifier.getInstance().onHide();
            FlowPrefs.setVpnNotifyTime(this, System.currentTimeMillis());
            reminded = false;
        }else if (diff > 1000 * 60 * 60 * 24){
            TrafficNotifier.getInstance().onHide();
            FlowPrefs.setVpnNotifyTime(this, System.currentTimeMillis());
            reminded = false;
        }else if (diff > 1000 * 60 * 60 * 6 && !reminded){
            TrafficNotifier.getInstance().onHide();
            reminded = true;
        }
    }
    /**
     * Opens FlowDialogActivity for the app now in front only when the app is not whitelisted, is
     * not allowed on mobile, the VPN reports connected and tracking is enabled. It is also skipped
     * when the previous app was this app or the user chose to remember the choice for that uid.
     */
    private void showFlowDialog(String currentPkg, String pre) {
        int uid = UidTable.getInstance().getUid(currentPkg);

        boolean isWhiteList = AppNetPolicyCache.getInstance().isWhiteList(uid);
        boolean isTracking = CommonUtil.isTrackingEnabled();
        boolean isNetConnected = LocalVpnService.connected;
        if (!isWhiteList && !AppNetPolicyCache.getInstance().isMobileAllowed(uid) && isNetConnected && isTracking){
            if (!GApplication.packageName.equals(pre)){
                if (!AppNetPolicyCache.getInstance().isRemember(uid)){
                    FlowDialogActivity.start(this, UidTable.getInstance().getAppLabel(currentPkg), uid, 2);
                }
            }

        }
    }

    /**
     * 上报本地所有流量耗费大户
     */
    private void reportAppList(){
        // One q object is created for each interface name from ProcStatsReader, given the name
        // through c(String) and then finished with c().
        Set<String> names = ProcStatsReader.readInterfaceNames();
        q app;
        for (String name : names) {
            app = new q();
            app.c(name);
            app.c();
        }


    }
    /**
     * Sorts today's flow data with FlowDataComparator and reports at most five apps with nonzero
     * mobile or background bytes. Each row carries the encoded label, the package, and the two
     * values converted to whole KB with truncation; for example, 5000 bytes gives 4. The same z
     * object is reused for every row.
     */
    private void reportDailyData() {
        Logger.logDebug("testservice", "day end start report data");
        List<FlowData> flows = LocalStorage.getInstance().getCurDayFlowData();
        Collections.sort(flows, new FlowDataComparator(this));
        z report = new z();
        int totalRx, totalTx;
        int count = 0;
        for (FlowData flow : flows) {
            //set filter
            if (flow.getMobileBytes() == 0 && flow.getBackgroundBytes() == 0){
                continue;
            }
            Logger.logDebug("testservice", "uid:" + flow.uid + ",mobile:" + flow.getMobileBytes() + ",bg:" + flow.getBackgroundBytes());
            //max 5
            String pkg = UidTable.getInstance().getFirstPackageName(flow.uid);
            String name = com.cm.kinfoc.c.b(UidTable.getInstance().getAppLabel(pkg));
            report.c(name);
            report.d(pkg);
            //in kb unit
            totalRx = (int) (flow.getMobileBytes() / 1024.0);
            totalTx = (int) (flow.getBackgroundBytes() / 1024.0);
            report.a(totalRx);
            report.b(totalTx);
            report.c();
            count ++;
            if (count >= 5) {
                return;
            }
        }
    }

    private void reportHourlyData(){
        try {
            // Each saved row is converted to whole KB. A row under 1024 bytes in both values
            // rounds to 0 and is skipped, for example 1023 bytes. The last-save time is stored
            // only after the loop completes, and an exception logs and skips that step.
            List<SaveTraffic> saveTrafficList = LocalStorage.getInstance().getSaveTrafficDataList(true);
            String pkg, name;
            u report = new u();
            int totalValue, saveValue;
            for (SaveTraffic saveTraffic : saveTrafficList){
                totalValue = (int) (saveTraffic.getTotalValue() / 1024.0);
                saveValue = (int) (saveTraffic.getSaveValue() / 1024.0);

                if (totalValue == 0 && saveValue == 0){
                    continue;
                }
                pkg = UidTable.getInstance().getFirstPackageName(saveTraffic.getUid());
                name = com.cm.kinfoc.c.b(UidTable.getInstance().getAppLabel(pkg));
                report.c(name);
                report.d(pkg);
                report.a(totalValue);
                report.b(saveValue);
                Logger.logDebug("report", "uid:" + saveTraffic.getUid() + ",totalValue:" + totalValue + ",saveValue:" + saveValue);
                report.c();
            }
            Logger.logDebug("report", "clear data...");
            FlowPrefs.saveLastSaveTime(this);
        } catch (Exception e) {
            Logger.logDebug("report", "report error:" + Log.getStackTraceString(e));
        }

    }
    /**
     * Commits with a null previous package, then makes sure the VPN is started and the
     * notification is shown.
     */
    private void handleScreenOff(Intent intent) {
        NET_STATUS netStatus = NetworkUtils.detectNetStatus(this);
        handleNetworkChange(netStatus, null, intent.getAction());

        CommonUtil.startVpnIfNeeded(this);
        TrafficNotifier.getInstance().onShow();
    }
    /**
     * Starts the VPN if needed before committing, with the last known foreground package as the
     * previous package.
     */
    private void handleScreenOn(Intent intent){
        CommonUtil.startVpnIfNeeded(this);
        NET_STATUS netStatus = NetworkUtils.detectNetStatus(this);
        handleNetworkChange(netStatus, currentPackage, intent.getAction());
    }
    private void handleShutdown(Intent intent){
        NET_STATUS netStatus = NetworkUtils.detectNetStatus(this);
        handleNetworkChange(netStatus, currentPackage, intent.getAction());
    }

    private long lastCommitTime = 0;

    private void handleUiRefresh(Intent intent) {
        NET_STATUS netStatus = NetworkUtils.detectNetStatus(this);
        handleNetworkChange(netStatus, currentPackage, intent.getAction());

    }

    /**
     * Sends ACTION_UI_REFRESH_DATA through LocalBroadcastManager, so only receivers in this
     * process see it, then refreshes the traffic notification.
     */
    private void sendDataEndBroadcast(){
        Logger.logDebug("testservice","send_Data_end");
        if (refreshIntent == null){
            refreshIntent = new Intent(ACTION_UI_REFRESH_DATA);
        }
        LocalBroadcastManager.getInstance(GApplication.getAppContext()).sendBroadcast(refreshIntent);
        //post the flow data to notification bar
        TrafficNotifier.getInstance().refreshNotification(true);
    }

    /**
     * The network status comes from the sender's extra instead of being detected again, and the
     * commit runs before the notification is shown.
     */
    private void handleNetworkChanged(Intent intent) {
        handleNetworkChange((NET_STATUS) intent.getSerializableExtra(":net-last"), currentPackage, intent.getAction());
        TrafficNotifier.getInstance().onShow();
    }

    @Override
    public void onVpnStateChanged(String status, Boolean isRunning, Boolean gotVpn) {
        boolean isTracking = CommonUtil.isTrackingEnabled();
        boolean isScreenOn = CommonUtil.isScreenOn();
        if (!isRunning && isTracking && gotVpn && isScreenOn){
            DisconnectVpnDialogActivity.start(this, 2);
            LocalVpnService.createReport().setResult(2).report();
        }
    }
    /**
     * Reuses the shared argument array for the reflective call. Reflection errors are printed and
     * not rethrown. Without the method, the notification is only posted through
     * notificationManager.
     */
    private void startForegroundCompat(int id, Notification notification) {
        if (startForegroundMethod != null) {
            startForegroundArgs[0] = Integer.valueOf(id);
            startForegroundArgs[1] = notification;
            try {
                startForegroundMethod.invoke(this, startForegroundArgs);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            notificationManager.notify(id, notification);
        }
    }
    /**
     * Passes true to stopForeground, which also removes the notification; without the method, the
     * same id is cancelled when a notificationManager exists.
     */
    private void stopForegroundCompat(int id) {
        if (stopForegroundMethod != null){
            stopForegroundArgs[0] = Boolean.TRUE;
            try {
                stopForegroundMethod.invoke(this, stopForegroundArgs);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }else if (notificationManager != null){
            // notificationManager is only set below API 17
            notificationManager.cancel(id);
        }
    }
    /**
     * Shared argument arrays for the reflective calls, overwritten before each invoke.
     */
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];
    long timerStartTime = System.currentTimeMillis();
    /**
     * 60 000 ms: the delay of the timer that scheduleTimer starts, and the interval
     * maybeReportData waits while timerRunning is set.
     */
    long timerIntervalMs = 1000 * 60;
    boolean timerRunning = false;


}
