/*
 * Drives two notifications from traffic data: a persistent one showing current speed, today's
 * usage and monthly remaining quota, and a tappable alert listing apps with heavy mobile traffic.
 * The singleton subscribes to the "ui" EventBus channel, and onMessage hands periodic TrafficDelta
 * values to updateNotification, which builds RemoteViews and posts them under normalNotifyId.
 * notifyBigThieves groups today's records by uid and compares them with per-uid marks kept in
 * FlowPrefs. Subject to the day-based backoff in shouldNotify, it posts the alert under
 * thievesNotifyId with an intent carrying the app list.
 */
package cn.telmelin.com.telmelin.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import app.eventbus.EventBus;
import app.eventbus.model.Event;
import app.eventbus.model.MessageListener;
import cn.telmelin.com.telmelin.BackgroundDataActivity;
import cn.telmelin.com.telmelin.FlowSetupActivity;
import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.MainActivity;
import cn.telmelin.com.telmelin.event.TrafficDelta;
import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.util.AppVariant;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.DeviceUtil;
import cn.telmelin.com.telmelin.util.DisplayUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.util.MessengerAppList;

import com.cm.kinfoc.report.ThiefNotifyReport;
import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Kept as one instance so that todayTotal, lastInterval, tickCount and the cached PendingIntent
 * persist between events.
 */
public class TrafficNotifier implements MessageListener {

    /**
     * Update stride for onMessage: an event is handled only when tickCount is a multiple of this
     * value.
     */
    private static int maxCount = 3;

    /**
     * Volatile so that the unsynchronized first read in getInstance sees a fully constructed
     * object.
     */
    private static volatile TrafficNotifier instance = null;

    /**
     * Created on the first updateNotification and reused afterwards; resetPendingIntent clears it
     * so the next update rebuilds it from a freshly chosen target activity.
     */
    private PendingIntent pendingIntent;

    /**
     * Subscribes only if the notification flag is already on; otherwise events arrive only after
     * register is called.
     */
    private TrafficNotifier() {
        if (FlowPrefs.isNotificationShownFlag(GApplication.getAppContext())) {
            register();
        }
    }

    public static TrafficNotifier getInstance() {

        if (instance == null) {
            synchronized (TrafficNotifier.class) {
                if (instance == null) {
                    instance = new TrafficNotifier();
                }
            }
        }
        return instance;
    }

    public void resetPendingIntent() {
        pendingIntent = null;
    }

    /**
     * Returns {icon resource, icon level} for a speed in bytes. The level is the speed in KB,
     * rounded down to a hundred above 1000 and capped at 9900, and the icon is chosen by range.
     * For example, 123456 bytes gives 120 and the base icon, while 1100000 bytes gives 1074,
     * rounded to 1000, and the MB icon.
     */
    private int[] computeIconState(long interval) {

        int stateIconid[] = new int[]{R.drawable.logo, 0};
        // Receives the raw interval from updateNotification, before that method clamps it to zero,
        // so a negative value gives a negative level and the lowest-range icon.
        stateIconid[1] = (int) (interval / 1024);

        if (stateIconid[1] > 1000) {
            // Dropping the remainder keeps four-digit levels in steps of 100; for example, 2567
            // becomes 2500.
            stateIconid[1] = stateIconid[1] - stateIconid[1] % 100;
        }


        if (stateIconid[1] < 300) {
            stateIconid[0] = R.drawable.speed_icons_levers;
        } else if (stateIconid[1] < 600) {
            stateIconid[0] = R.drawable.speed_icons_levers_300;
        } else if (stateIconid[1] < 1000) {
            stateIconid[0] = R.drawable.speed_icons_levers_600;
        } else {
            stateIconid[0] = R.drawable.speed_icons_levers_mb;
            if (stateIconid[1] > 9900) {
                stateIconid[1] = 9900;
            }
        }

        return stateIconid;
    }

    public void register() {
        // Register for network traffic deltas
        EventBus.getInstance().subscribe("ui", this);
    }

    public void unregister() {
        EventBus.getInstance().unsubscribe("ui", this);
    }

    /**
     * Last delta handled by onMessage, replayed by refreshNotification.
     */
    private long lastInterval = 0;

    /**
     * Today's total bytes, summed from storage; -1 means not computed yet. Traffic events do not
     * add to it, so only a call with reset=true picks up new usage.
     */
    long todayTotal = -1;

    /**
     * Rebuilds the whole notification on each call (speed icon, today's total, quota area, network
     * status) and posts it only while the notification flag is set.
     */
    public void updateNotification(long interval, boolean reset) {

        Context ct = GApplication.getAppContext();

        NotificationCompat.Builder builder =
                Notifications.getInstance(GApplication.appContext).createBuilder(
                        R.drawable.speed_icons_levers, "", "");

        // RemoteViews
        RemoteViews r = new RemoteViews(ct.getPackageName(), R.layout.static_notification);
        if (DeviceUtil.useTransparentBackground()) {
            r.setImageViewResource(R.id.main_bg, R.drawable.trans_piece);
        }
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        // 设置状态栏图标
        int stateIconid[] = computeIconState(interval);
        // The second argument is the drawable level, which a level-list drawable uses to pick its
        // frame.
        builder.setSmallIcon(stateIconid[0], stateIconid[1]);
        
        // 点击通知栏区域后,将打开的activity
        Intent mainIntent = (!FlowPrefs.hasMonthPackage(ct)
                && !FlowPrefs.isCalibrateSucceeded(ct) && !AppVariant.isCnBuild())
                ? FlowSetupActivity.createIntent(ct, 2)
                : MainActivity.createIntent(ct, 2);

        if (todayTotal < 0 || reset) { // 首次或需要重置时重新统计今日流量
            // An empty or null list leaves the total at 0 rather than -1, so storage is not read
            // again until the next reset.
            todayTotal = 0;

            List<FlowData> list = LocalStorage.getInstance().getCurDayFlowData();
            if (list != null && list.size() > 0) {
                for (FlowData data : list) {
                    todayTotal += data.getTotalBytes();
                }
            }
        }

        // Splits the byte count into its number and its unit so each can go into its own text
        // view.
        String[] format = CommonUtil.formatBytesParts(todayTotal, false);

        r.setTextViewText(R.id.today_use, format[0]);
        r.setTextViewText(R.id.today_use_end, format[1]);
        
        // The quota area is shown when either a monthly package is set or calibration succeeded,
        // which is the reverse of the first two conditions used for mainIntent.
        if (FlowPrefs.hasMonthPackage(ct) || FlowPrefs.isCalibrateSucceeded(ct)) {
            // 显示progress之前，先将剩余流量显示出来
        	r.setViewVisibility(R.id.remain_txt, View.VISIBLE);
            r.setViewVisibility(R.id.remain_use, View.VISIBLE);
            r.setViewVisibility(R.id.remain_use_end, View.VISIBLE);
            r.setViewVisibility(R.id.proc, View.VISIBLE);
            r.setViewVisibility(R.id.title_noset, View.INVISIBLE);
            
            // Falls back to the calibrated package total when the monthly package is zero or
            // negative.
            long total = FlowPrefs.getMonthPackage(ct);
            if (total <= 0) {
                total = FlowPrefs.getMtPkgLeftTotal(ct);
            }

            long used = FlowPrefs.getFlowUsedCached(ct);
            long remain = FlowPrefs.getMtPkgLeft(ct);
            // A negative remainder means the quota is exceeded: the full bar replaces the progress
            // bar, and the overage is shown as a positive amount.
            if (remain < 0) {
                r.setViewVisibility(R.id.proc_max, View.VISIBLE);
                r.setViewVisibility(R.id.proc, View.INVISIBLE);

                r.setViewVisibility(R.id.over_ly, View.VISIBLE);
                r.setViewVisibility(R.id.normal_ly, View.INVISIBLE);
                format = CommonUtil.formatBytesParts(-1 * remain, false);
                r.setTextViewText(R.id.over_use, format[0]);
                r.setTextViewText(R.id.over_end, format[1]);

            } else {
                r.setViewVisibility(R.id.over_ly, View.INVISIBLE);
                r.setViewVisibility(R.id.normal_ly, View.VISIBLE);
                // Percentage used, guarded against a zero total; for example, 300 MB used of 1000
                // MB gives 30.
                int process = total == 0 ? 0 : (int) ((100 * used) / total);
                r.setViewVisibility(R.id.proc_max, View.INVISIBLE);
                r.setProgressBar(R.id.proc, 100, process, false);

                format = CommonUtil.formatBytesParts(remain, false);
                r.setTextViewText(R.id.remain_use, format[0]);
                r.setTextViewText(R.id.remain_use_end, format[1]);
            }
        } else {
            //未校准，显示未设置状态
            r.setViewVisibility(R.id.over_ly, View.INVISIBLE);
            r.setViewVisibility(R.id.normal_ly, View.VISIBLE);
            r.setViewVisibility(R.id.proc, View.INVISIBLE);
            r.setViewVisibility(R.id.title_noset, View.VISIBLE);
            r.setViewVisibility(R.id.remain_txt, View.INVISIBLE);
            r.setViewVisibility(R.id.remain_use, View.INVISIBLE);
            r.setViewVisibility(R.id.remain_use_end, View.INVISIBLE);
            r.setImageViewResource(R.id.icon, R.drawable.logo);
        }
        
        // Clamped only for the speed text; computeIconState has already run with the raw value.
        if (interval < 0)
            interval = 0L;
        String netSpeed = CommonUtil.formatBytes(interval, true);

        // Statuses other than MOBILE, WIFI and NO leave the speed views as the layout defines
        // them, because the RemoteViews is new on every call.
        switch (GApplication.getNetStatus()) {
            case MOBILE:
                r.setViewVisibility(R.id.no_net, View.GONE);
                r.setViewVisibility(R.id.speed_icon, View.VISIBLE);
                r.setViewVisibility(R.id.speed_txt, View.VISIBLE);
                r.setImageViewResource(R.id.speed_icon, R.drawable.dm_flow);
                r.setTextViewText(R.id.speed_txt, netSpeed + "/s");
                break;
            case WIFI:
                r.setViewVisibility(R.id.no_net, View.GONE);
                r.setViewVisibility(R.id.speed_icon, View.VISIBLE);
                r.setViewVisibility(R.id.speed_txt, View.VISIBLE);
                r.setImageViewResource(R.id.speed_icon, R.drawable.dm_wifi);
                r.setTextViewText(R.id.speed_txt, netSpeed + "/s");
                break;
            case NO:
                r.setViewVisibility(R.id.speed_icon, View.GONE);
                r.setViewVisibility(R.id.speed_txt, View.GONE);
                r.setViewVisibility(R.id.no_net, View.VISIBLE);
                break;
            default:
                break;
        }
        
        // 设置自定义布局
        builder.setContent(r);

        // Built once with FLAG_UPDATE_CURRENT and request code normalNotifyId, so an equivalent
        // existing PendingIntent gets its extras refreshed instead of a second one being created.
        if (pendingIntent == null) {
            pendingIntent =
                    Notifications.getInstance(ct.getApplicationContext()).createPendingIntent(
                            Notifications.PendingFor.PendingIntent_For_Activity, mainIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT, Notifications.normalNotifyId);
        }
        
        // Posted as ongoing and not auto-cancelled, so it stays until cancelled by id; with the
        // flag off, the views are built but nothing is posted.
        if (FlowPrefs.isNotificationShownFlag(GApplication.getAppContext())) {
			Notifications.getInstance(ct.getApplicationContext()).show(pendingIntent, builder, true,
					false, Notifications.normalNotifyId);
        }

    }

    /**
     * Redraws with the last delta received; pass reset=true to sum today's usage again.
     */
    public void refreshNotification(boolean reset) {
        updateNotification(lastInterval, reset);
    }

    public void onShow() {

    }

    public void onHide() {

    }

    /**
     * Finds apps with heavy mobile traffic today and posts the alert. alertUids holds, per uid, a
     * flag and the mobile bytes at the last mark, and it is written back with saveTodayMarks only
     * when an alert is posted.
     */
    public void notifyBigThieves() {
        SparseArray<long[]> alertUids = FlowPrefs.getTodayMarks(GApplication.appContext);
        List<FlowData> list_data = LocalStorage.getInstance().getCurDayFlowData();
        HashMap<Integer, FlowData> groups_uid =
                new HashMap<Integer, FlowData>();
        
        // Merges today's records by uid into the first record seen for that uid, adding each later
        // record's mobile delta and total bytes to it.
        for (FlowData data : list_data) {
            FlowData top = groups_uid.get(data.uid);
            if (top == null) {
                groups_uid.put(data.uid, data);
            } else {
                top.setMobileBytes(data.getMobileDelta() + top.getMobileBytes());
                top.setTotalBytes(data.getTotalBytes() + top.getTotalBytes());
            }
        }
        List<FlowData> list = new ArrayList<FlowData>(groups_uid.values());
        long currTime = System.currentTimeMillis();
        ArrayList<FlowData> bigTraffics = new ArrayList<FlowData>();
        if (list != null) {
            // Set only when an app crosses the limit for the first time or grows past it again
            // since its mark; when set, shouldNotify is not called.
            boolean matched = false;
            for (FlowData data : list) {
                // Messenger, whitelisted and mobile-blocked uids are never alerted, but they stay
                // in list, so messenger and blocked apps can still reach the activity's list
                // below.
                if (MessengerAppList.isMessengerApp(data.pkg)) {
                    // Ignore messenger networking traffic
                    continue;
                } else if (AppNetPolicyCache.getInstance().isWhiteList(data.uid)) {
                    //通知栏内流量过滤白名单内包含的应用
                    continue;
                } else if (!AppNetPolicyCache.getInstance().isMobileAllowed(data.uid)) {
                    //通知栏内流量过滤禁止联网应用
                    continue;
                }

                // other
                if (data.getMobileBytes() > FlowPrefs.getMonthlyLimitOr(GApplication.getAppContext(),
                        1536000L)) {
                    // Above the limit from getMonthlyLimitOr (passed 1536000L), an unmarked uid is
                    // alerted and marked with its current bytes, and a marked uid is alerted again
                    // only after growing by more than the limit since its mark. With a limit of
                    // 1536000 and a mark of 2000000, 3000000 bytes does not alert but 3600000
                    // does.
                    long[] flow = alertUids.get(data.uid, null);
                    if (flow == null) {
                        alertUids.put(data.uid, new long[]{1, data.getMobileBytes()});
                        bigTraffics.add(data);
                        matched = true;
                    } else if (data.getMobileBytes() - flow[1] > FlowPrefs.getMonthlyLimitOr(
                            GApplication.getAppContext(), 1536000L)) {
                        flow[0] = 1;
                        flow[1] = data.getMobileBytes();
                        bigTraffics.add(data);
                        matched = true;
                    }
                } else {
                    // Below the limit but over 1024000 bytes, an existing mark is moved up to the
                    // current bytes, while an unmarked uid gets a mark and joins the list without
                    // setting matched, so its alert still depends on shouldNotify.
                    if (data.getMobileBytes() > 1024000L) {
                        long flow[] = alertUids.get(data.uid, null);
                        if (flow != null) {
                            flow[0] = 1;
                            flow[1] = data.getMobileBytes();
                        } else {
                            alertUids.put(data.uid, new long[]{1, data.getMobileBytes()});
                            bigTraffics.add(data);
                        }
                    }
                }
            }
            // shouldNotify runs only when nothing matched, and it also updates the stored backoff
            // state; returning here skips saveTodayMarks.
            if (!matched && !shouldNotify(bigTraffics)) {
                //的确存在大流量应用，但是不满足提醒的时间差，所以上面的for循环执行是为了保证有正确的alertUids
                return;
            }
            // Stores which uids were in this batch; shouldNotify later reads this set through
            // getIgnoredUids and restarts the backoff when a batch holds a uid not in it. This
            // runs even when bigTraffics is empty.
            FlowPrefs.saveNsdtInSet(GApplication.getAppContext(),
                    bigTraffics);
            // Sorting by mobile bytes, largest first, comes before trimming, so the five kept
            // are the heaviest.
            Collections.sort(bigTraffics, new ThiefOrderComparator(this));
            if (bigTraffics.size() > 5) {
                // 最多只显示5个图标
                for (int i = bigTraffics.size() - 1; i >= 5; i--) {
                    bigTraffics.remove(i);
                }
            }
            // An empty list posts nothing, even after shouldNotify returned true.
            if (bigTraffics.size() > 0) {
                Context ct = GApplication.appContext;
                String packageName = ct.getPackageName();

                FlowPrefs.saveTodayMarks(ct, alertUids);// 刷新今日通知过的统计
                FlowPrefs.setThiefHunterTime(ct, currTime);
                NotificationCompat.Builder builder =
                        Notifications.getInstance(ct).createBuilder(R.drawable.notification_alert,
                                "", "");
                RemoteViews r =
                        new RemoteViews(packageName, R.layout.big_traffic_thieves_notification);
                if (DeviceUtil.useTransparentBackground()) {
                    r.setImageViewResource(R.id.main_bg, R.drawable.trans_piece);
                }
                // The title is formatted with the number of apps kept, at most 5.
                r.setTextViewText(R.id.title, String.format(
                        ct.getString(R.string.notify_big_thieves), bigTraffics.size()));
                r.setTextViewText(R.id.btn, GApplication.getAppContext().getResources()
                        .getString(R.string.stopnow));
                r.removeAllViews(R.id.apps);
                PackageManager pm = ct.getPackageManager();
                // Each app icon goes into its own small RemoteViews appended to the row; a package
                // that cannot be found is logged and skipped, so fewer icons than the title's
                // count can appear.
                for (FlowData data : bigTraffics) {
                    try {
                        Drawable apk =
                                pm.getApplicationIcon(data.getPackageName());
                        RemoteViews iconRemoteViews =
                                new RemoteViews(packageName, R.layout.thief_icon);
                        iconRemoteViews.setImageViewBitmap(R.id.icon,
                                DisplayUtil.toBitmap(apk));
                        r.addView(R.id.apps, iconRemoteViews);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("notification", Log.getStackTraceString(e));
                    }
                }
                builder.setContent(r);
                
                // Builds the activity's list with the shown apps first, then the rest of today's
                // apps in the same descending order, leaving out whitelisted uids. list.remove
                // succeeds because each bigTraffics entry is an element of list, so only the
                // others remain.
                ArrayList<FlowData> newData = new ArrayList<FlowData>(list.size());
                for (int i = 0; i < bigTraffics.size(); i++) {
                    if (list.remove(bigTraffics.get(i))) {
                        newData.add(bigTraffics.get(i));
                    }
                }
                // 现在list是剩余列表，排序
                list = new ArrayList<FlowData>(list);
                Collections.sort(list, new RemainingOrderComparator(this));
                if (!(list == null || list.size() <= 0)) {
                    for (FlowData data : list) {
                        if (AppNetPolicyCache.getInstance().isWhiteList(data.uid)) {
                            continue;
                        }
                        newData.add(data);

                    }
                }

                Intent alertIntent = BackgroundDataActivity.createIntent(ct,
                        newData, 1, 2);
                alertIntent.putExtra("feature", 1);
                // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so a
                // tap always carries this newData list.
                PendingIntent pi =
                        Notifications.getInstance(ct).createPendingIntent(
                                Notifications.PendingFor.PendingIntent_For_Activity, alertIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT, Notifications.thievesNotifyId);

                // Posted as auto-cancel and not ongoing, replacing any earlier alert under the
                // same id.
                Notifications.getInstance(ct).show(pi, builder, false, true,
                        Notifications.thievesNotifyId);

                // Stamps the alert time that shouldNotify reads through getNsdtIns for its
                // day-based backoff.
                FlowPrefs.markBigToday(GApplication.getAppContext());
                FlowPrefs.setNsdtIns(GApplication.getAppContext(), System
                        .currentTimeMillis());
                new ThiefNotifyReport()
                        .setNotifyType((byte) 1).setAction((byte) 1).report();
            }
        }
    }

    /**
     * 根据上次提醒的时间和提醒间隔判断是否弹出大流量通知，并更新下次的提醒间隔（1天、3天、一星期、永不）
     */
    private boolean shouldNotify(ArrayList<FlowData> bigTraffics) {
        // NcdtIn holds the time of the last backoff step, or -1 if it was never set; calls within
        // 5000 ms of that time are refused. When it is -1 the difference is huge, so the check
        // passes.
        long nsdtIn = FlowPrefs.getNcdtIn(GApplication.getAppContext(), -1);
        long interval = System.currentTimeMillis() - nsdtIn;
        if (interval < 5000) {
            return false;
        }

        // If any app in the batch is missing from the saved set, the backoff restarts: the span
        // becomes 0 and both timestamps are set to now.
        HashSet<String> hashSet = getIgnoredUids();
        if (hashSet != null && hashSet.size() > 0) {
            boolean matched = false;
            for (FlowData data : bigTraffics) {
                if (!hashSet.contains(String.valueOf(data.uid))) {
                    matched = true;
                    break;
                }
            }
            if (matched) {
                FlowPrefs.setNsdtIn(GApplication.getAppContext(), 0);
                FlowPrefs.setNcdtIn(GApplication.getAppContext(), System
                        .currentTimeMillis());
                FlowPrefs.setNsdtIns(GApplication.getAppContext(), System
                        .currentTimeMillis());
                nsdtIn = FlowPrefs.getNcdtIn(GApplication.getAppContext(), -1);
            }
        }
        if (nsdtIn == -1) {
            // 首次提醒，设置时间
            FlowPrefs.setNcdtIn(GApplication.getAppContext(), System
                    .currentTimeMillis());
        }
        // Whole UTC days since the epoch, since 3600 * 24000 ms is one day. session is the day
        // last stored by setNsdtIns (an alert or a reset), spi is the day of the last backoff
        // step, and now is today.
        long session = FlowPrefs.getNsdtIns(GApplication.getAppContext())
                / (3600 * 24000);
        long spi = FlowPrefs.getNcdtIn(GApplication.getAppContext(),
                System.currentTimeMillis())
                / (3600 * 24000);
        long now = System.currentTimeMillis() / (3600 * 24000);

        // tSpan is the current wait in days: 0 after a reset, then 1, 3, 7 or Integer.MAX_VALUE.
        // isNcdtIns chooses whether that wait is measured from session or from spi.
        int tSpan = FlowPrefs.getNsdtIn(GApplication.getAppContext());
        if (FlowPrefs.isNcdtIns(GApplication.getAppContext())) {
            if (now - session < tSpan) {
                return false;
            }
        } else if (now - spi < tSpan) {
            return false;
        }
        // When measured from spi, the day right after a step is refused, even when the span is 1.
        if (now - spi == 1) {
            if (!FlowPrefs.isNcdtIns(GApplication.getAppContext())) {
                return false;
            }
        }
        // When measured from session, any non-zero span that has elapsed allows the alert without
        // moving to a longer span.
        if (FlowPrefs.isNcdtIns(GApplication.getAppContext()) && tSpan != 0)
        {
            return true;
        }
        // Traced from a reset on day D with isNcdtIns false: on D, spi equals now, so the span
        // becomes 1 and the alert is allowed. D+1 is refused by the rule above, and D+2 sets the
        // span to 3 and allows. D+5 sets it to 7, and D+12 sets Integer.MAX_VALUE, which blocks
        // further alerts until a new uid resets it.
        if (spi == now) {
            if (!FlowPrefs.isNcdtIns(GApplication.getAppContext())) {
                FlowPrefs.setNcdtIn(GApplication.getAppContext(), 
                        System.currentTimeMillis());
                FlowPrefs.setNsdtIn(GApplication.getAppContext(),
                        1);
            }
            
        } else if (now - spi < 3) {
            FlowPrefs.setNcdtIn(GApplication.getAppContext(), System
                    .currentTimeMillis());
            FlowPrefs.setNsdtIn(GApplication.getAppContext(), 3);
        } else if (now - spi < 7) {
            FlowPrefs.setNcdtIn(GApplication.getAppContext(), System
                    .currentTimeMillis());
            FlowPrefs.setNsdtIn(GApplication.getAppContext(), 7);
        } else {
            FlowPrefs.setNcdtIn(GApplication.getAppContext(), System
                    .currentTimeMillis());
            FlowPrefs.setNsdtIn(GApplication.getAppContext(),
                    Integer.MAX_VALUE);
        }
        return true;
    }

    /**
     * Parses the comma-separated value from getNsdtInSet into a set whose entries are compared
     * with String.valueOf(uid); returns null when the stored string is empty.
     */
    private HashSet<String> getIgnoredUids() {
        HashSet<String> hashSet = null;
        String ids = FlowPrefs.getNsdtInSet(GApplication.getAppContext());
        if (!TextUtils.isEmpty(ids)) {
            String array[] = ids.split(",");
            if (array != null && array.length > 0) {
                hashSet = new HashSet<String>();
                for (int i = 0; i < array.length; ++i)
                    hashSet.add(array[i]);
            }
        }
        return hashSet;
    }

    int tickCount = 0;

    /**
     * tickCount grows on every event, including those that are not TrafficDelta, so a non-traffic
     * event landing on a multiple of 3 uses up that slot, and the next redraw waits for the
     * following multiple.
     */
    @Override
    public void onMessage(Event message) {
        // Refresh the notification on every third traffic message
        if (tickCount % maxCount == 0 && message instanceof TrafficDelta) {
            long interval = ((TrafficDelta) message).delta();
            Logger.logDebug("notify", "interval:" + interval);
            // Saved before the redraw so refreshNotification can repeat it with the same speed.
            lastInterval = interval;
            updateNotification(interval, false);
        }
        tickCount++;
    }
}
