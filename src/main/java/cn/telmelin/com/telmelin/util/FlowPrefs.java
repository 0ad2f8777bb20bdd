/*
 * Keeps the app's mobile-data bookkeeping and UI flags in one private SharedPreferences file,
 * reached through static methods. updateTrafficStats is the core: it reads the system mobile byte
 * counters, diffs them against the last stored total and adds the difference to two per-month
 * counters. One counts month usage and the other counts usage against a leftover package. Their
 * keys combine the stored current month with the plan's end day, and getMonthFlowUsed and
 * getMtLeftUsed run the update before reading. Many values are cached in static fields after their
 * first read, so writes must go through the matching setters to keep those caches in step.
 * loadVersionInfo decides once per process whether this is an upgraded install, and that changes
 * the defaults of the firewall and notification flags.
 */
package cn.telmelin.com.telmelin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.notifications.TrafficNotifier;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.storage.Main_DbHelper;

import com.cm.kinfoc.tables.SwitchTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class FlowPrefs {

    /**
     * Shared by every method and null until ensurePrefs first runs.
     */
    static SharedPreferences prefs;
    /**
     * Used only by the end-day-1 copy in updateTrafficStats: -1 means not read yet, and 0 means
     * already copied.
     */
    private static long flowUsedCache = -1;
    static long hourlyDataTime = -1;
    private static long monthPackageCache = -1;

    private static long mtPkgLeftCache = -1;
    /**
     * -1 means not yet read from "pkgHasSet"; afterwards it holds 1 for a set package and 0 for
     * none.
     */
    private static int pkgSetState = -1;// 暂未设置流量包，显示置为0
    // month flow as last computed by updateTrafficStats
    private static long flowUsedLatest = -1;
    /**
     * These three caches stay at -1 until their getter first loads them or their setter writes
     * them.
     */
    static int monthEndDay = -1;
    static int curDay = -1;
    static int curMonth = -1;
    /**
     * Last nonzero mobile counter total, reused when the counters read 0 while not on a mobile
     * network.
     */
    private static long lastMobileBytes = 0;
    /**
     * Both flags stay null until their is...ShownFlag getter loads them.
     */
    private static Boolean firewallShown = null;
    private static Boolean notificationShown = null;
    private static int savedVersionCode = -1;
    private static String savedVersionName = "-1";
    private static boolean oldInstall = false;
    static Boolean calibrateSucceeded = null;

    private static com.cm.kinfoc.tables.FlowPackageTable kinfocReporter;

    /**
     * Always opens prefs through GApplication.appContext, so ctx is ignored. Every accessor must
     * call this first because prefs starts out null.
     */
    private static void ensurePrefs(Context ctx) {
        if (prefs == null) {
            prefs = GApplication.appContext.getSharedPreferences("btflall", Context.MODE_PRIVATE);
        }
    }

    public static void markFirstClickStealCard(Context ctx) {
        ensurePrefs(ctx);

        prefs.edit().putBoolean("_first_click_steallcard", true)
                .commit();
    }

    public static boolean isFirstClickStealCard(Context ctx) {
        ensurePrefs(ctx);

        return prefs.getBoolean("_first_click_steallcard", false);
    }

    public static void markFirstStartVpn(Context ctx) {
        ensurePrefs(ctx);
        prefs.edit().putBoolean("_first_start_vpn", true)
                .commit();
    }

    public static boolean isFirstStartVpn(Context ctx) {
        ensurePrefs(ctx);
        return prefs.getBoolean("_first_start_vpn", false);
    }

    public static void setStartVpnStatus(Context ctx, boolean flag) {
        ensurePrefs(ctx);
        prefs.edit().putBoolean("_start_vpn_status", flag).commit();
    }

    public static boolean isStartVpnStatus(Context ctx) {
        ensurePrefs(ctx);
        return prefs.getBoolean("_start_vpn_status", false);
    }

    public static void markFirstHintStartVpnDialog(Context ctx) {
        ensurePrefs(ctx);
        prefs.edit().putBoolean("_first_hint_start_vpn_dialog", true).commit();
    }

    public static boolean isFirstHintStartVpnDialog(Context ctx) {
        ensurePrefs(ctx);
        return prefs.getBoolean("_first_hint_start_vpn_dialog", false);
    }

    public static boolean isCalibrateStatus(Context ctx) {
        ensurePrefs(ctx);
        return prefs.getBoolean("_calibrate_status", false);
    }

    public static void markTableHasData(Context ctx) {
        ensurePrefs(ctx);

        prefs.edit().putBoolean("_table_have_data", true).commit();
    }

    public static void saveLastSaveTime(Context ctx) {
        ensurePrefs(ctx);

        prefs.edit().putLong("_last_save_time", System.currentTimeMillis()).commit();
    }

    public static void markMainTestSpeedCardClick(Context ctx) {
        ensurePrefs(ctx);

        prefs.edit().putBoolean("_main_test_speed_card_click", true).commit();
    }

    /**
     * 记录当前月日为首次日期
     */
    public static void initFirstDate(Context ctx) {
        ensurePrefs(ctx);
        int month = Main_DbHelper.getMonth() + 1;
        int day = Main_DbHelper.getDayOfMonth();
        int cur = CommonUtil.encodeDate(month, day);
        prefs.edit().putInt("first_date", cur).commit();
    }

    /**
     * Falls back to today's encoded date, so before initFirstDate runs the first date always
     * equals today.
     */
    public static int getFirstDate(Context ctx) {
        ensurePrefs(ctx);
        int month = Main_DbHelper.getMonth() + 1;
        int day = Main_DbHelper.getDayOfMonth();
        int cur = CommonUtil.encodeDate(month, day);
        // 如果没有，则为当前值
        return prefs.getInt("first_date", cur);
    }

    public static boolean isSplashShown(Context ctx) {
        ensurePrefs(ctx);
        return prefs.getBoolean("_splash_show", false);
    }

    public static void markSplashShown(Context ctx) {
        ensurePrefs(ctx);
        prefs.edit().putBoolean("_splash_show", true).commit();
    }

    public static boolean isFirstStart(Context ctx) {
        ensurePrefs(ctx);

        return prefs.getBoolean("first_start", false);
    }

    public static void markFirstStart(Context ctx) {
        ensurePrefs(ctx);

        prefs.edit().putBoolean("first_start", true).commit();
    }

    /**
     * Synchronized with getHourlyDataTime so the static value and the stored one change together.
     */
    public static synchronized void saveHourlyDataTime(Context ctx) {
        ensurePrefs(ctx);

        hourlyDataTime = System.currentTimeMillis();
        applyEditor(prefs.edit().putLong("save_hourlydata_lasttime", hourlyDataTime));

    }

    public static synchronized long getHourlyDataTime(Context ctx) {
        // Any value of 0 or below counts as not loaded, so a stored 0 is re-read from prefs on
        // every call.
        if (hourlyDataTime <= 0) {
            ensurePrefs(ctx);
            hourlyDataTime = prefs.getLong("save_hourlydata_lasttime", 0);
        }
        return hourlyDataTime;
    }

    public static void openFirewall(Context ctx) {
        ensurePrefs(ctx);

        prefs.edit().putBoolean("is_open_firewall", true).commit();
        Logger.logDebug("sp", "setfirewall");
    }

    public static boolean isFirewallOpen(Context ctx) {
        ensurePrefs(ctx);

        return prefs.getBoolean("is_open_firewall", false);
    }

    public static void setVpnNotifyTime(Context ctx, long time) {
        ensurePrefs(ctx);

        prefs.edit().putLong("show_vpn_notify_time", time).commit();
    }

    public static long getVpnNotifyTime(Context ctx) {
        ensurePrefs(ctx);

        return prefs.getLong("show_vpn_notify_time", 0);
    }

    public static com.cm.kinfoc.tables.FlowPackageTable getKinfocReporter() {
        if (kinfocReporter == null) {
            kinfocReporter = new com.cm.kinfoc.tables.FlowPackageTable();
        }
        return kinfocReporter;
    }

    /**
     * Stores the package size, marks a package as set and updates both caches. Usage is then
     * compared with the new size so that alert flags can re-arm.
     */
    public static void setMonthPackage(Context ctx, long val) {
        ensurePrefs(ctx);

        prefs.edit().putLong("monthpkg", val).commit();
        monthPackageCache = val;
        prefs.edit().putBoolean("pkgHasSet", true).commit();
        // 设置好流量包之后，流量包状态设置为1
        pkgSetState = 1;

        // With a package of 1,000,000 bytes and 920,000 used, the ratio is 0.92: only "pct2" is
        // cleared. Below 0.90 both "pct1" and "pct2" are cleared, and at 0.95 or above neither is.
        if (val > 0) {
            float flowUsed = getMonthFlowUsed(ctx);
            float percent = flowUsed * 1.0f / val;
            if (percent < 0.90) {
                setFirewallShown(ctx, false);
                setNotificationShown(ctx, false);
            } else if (percent < 0.95) {
                setNotificationShown(ctx, false);
            }
        }

        // Reports the size in KB, truncated to int, only when the reporter's type is nonzero.
        if (0 != getKinfocReporter().getReportType())
            getKinfocReporter().setPackageKb((int) (val / 1024)).report();
    }

    /**
     * Without a set package this returns the leftover total from getMtPkgLeftTotal, so callers
     * cannot tell the two sources apart by the value.
     */
    public static long getMonthPackage(Context ctx) {
        ensurePrefs(ctx);
        long pkg = 0;
        if (hasMonthPackage(ctx)) {
            if (monthPackageCache == -1) {
                monthPackageCache = prefs.getLong("monthpkg", 0);
            }
            pkg = monthPackageCache;
        } else {
            pkg = getMtPkgLeftTotal(ctx);
        }
        return pkg;
    }

    /**
     * Also zeroes the leftover-usage counter for the current month and end-day key, so counting
     * against the new total starts fresh.
     */
    public static void setMtPkgLeft(Context ctx, long pkg) {
        ensurePrefs(ctx);

        applyEditor(prefs.edit().putLong("mtpkglft", pkg));
        int m = getCurMonth(ctx);
        applyEditor(prefs.edit().putLong(
                "mtlftus" + m + "_" + getMonthEndDay(ctx), 0));
        setMtPkgLeftTotal(ctx, pkg);
    }

    /**
     * Because getMonthPackage already falls back to the leftover total, the first branch handles
     * either source. The "mtpkglft" branch runs only when that result is zero or less.
     */
    public static long getMtPkgLeft(Context ctx) {
        ensurePrefs(ctx);
        long pkg = 0;
        if (getMonthPackage(ctx) > 0) {
            pkg = getMonthPackage(ctx) - getMonthFlowUsed(ctx);
        } else {
            // when no pkg , using mt pkg.
            long total = prefs.getLong("mtpkglft", 0);
            long used = getMtLeftUsed(ctx);
            pkg = total - used;
        }
        return pkg;
    }

    public static void setMtPkgLeftTotal(Context ctx, long pkg) {
        ensurePrefs(ctx);

        mtPkgLeftCache = pkg;
        applyEditor(prefs.edit().putLong("mtpkglfttt", pkg));

    }

    public static long getMtPkgLeftTotal(Context ctx) {
        ensurePrefs(ctx);
        if (mtPkgLeftCache < 0)
            mtPkgLeftCache = prefs.getLong("mtpkglfttt", 0);
        return mtPkgLeftCache;
    }

    /**
     * 剩余流量包中已用流量, 以本地统计为准
     */
    public static long getMtLeftUsed(Context ctx) {
        ensurePrefs(ctx);
        updateTrafficStats(ctx);
        int m = getCurMonth(ctx);
        return prefs.getLong("mtlftus" + m + "_" + getMonthEndDay(ctx), 0);
    }

    public static boolean hasMonthPackage(Context ctx) {
        ensurePrefs(ctx);

        if (pkgSetState == -1) {
            pkgSetState = prefs.getBoolean("pkgHasSet", false) ? 1 : 0;
        }
        return (pkgSetState == 1);
    }

    /**
     * If no value has been computed yet, getMonthFlowUsed runs and fills flowUsedLatest through
     * updateTrafficStats as a side effect.
     */
    public synchronized static long getFlowUsedCached(Context ctx) {
        if (flowUsedLatest == -1)
            getMonthFlowUsed(ctx);
        return flowUsedLatest;
    }

    /**
     * The key joins the stored month and the end day: month 3 with end day 1 reads
     * "flallOfMoth3_1".
     */
    public synchronized static long getMonthFlowUsed(Context ctx) {
        ensurePrefs(ctx);

        updateTrafficStats(ctx);
        int m = getCurMonth(ctx);
        return prefs.getLong("flallOfMoth" + m + "_" + getMonthEndDay(ctx), 0);
    }

    /**
     * updateTrafficStats must run first; it also calls ensurePrefs, which the two writes below
     * depend on. Zeroing "fllast" makes the next update measure its delta from 0.
     */
    public static void resetMonthFlow(Context ctx) {
        updateTrafficStats(ctx);
        prefs.edit().putLong("fllast", 0).commit();
        prefs.edit().putLong("lastMthOffSet", 0).commit();

    }

    /**
     * Get day of month of a montly data plan end
     */
    public static int getMonthEndDay(Context ctx) {
        // Defaults to day 1 when nothing has been stored.
        ensurePrefs(ctx);
        if (monthEndDay < 0)
            monthEndDay = prefs.getInt("monthEndDay", 1);
        return monthEndDay;
    }

    /**
     * Changing the end day changes the key suffix, so later usage reads and writes go to a
     * different counter.
     */
    public static void setMonthEndDay(Context ctx, int day) {
        ensurePrefs(ctx);
        monthEndDay = day;
        prefs.edit().putInt("monthEndDay", day).commit();
        TestService.sendDayEnd(ctx);
    }

    /**
     * Defaults to today's day of month, and caches the first value read.
     */
    public static int getCurDay(Context ctx) {
        ensurePrefs(ctx);
        if (curDay < 0)
            curDay = prefs.getInt("curday", Calendar.getInstance().get(
                    Calendar.DATE));
        return curDay;
    }

    public static void setCurDay(Context ctx, int day) {
        ensurePrefs(ctx);
        curDay = day;
        prefs.edit().putInt("curday", day).commit();
    }

    /**
     * The default comes from Calendar.MONTH, which is zero-based (January is 0). This value picks
     * the month counter that traffic is added to.
     */
    public static int getCurMonth(Context ctx) {
        ensurePrefs(ctx);
        if (curMonth < 0)
            curMonth = prefs.getInt("curMonth", Calendar.getInstance().get(
                    Calendar.MONTH));
        return curMonth;
    }

    public static void setCurMonth(Context ctx, int month) {
        ensurePrefs(ctx);
        curMonth = month;
        prefs.edit().putInt("curMonth", month).commit();
    }

    /**
     * Synchronized, because the read-diff-write of "fllast" and both counters must not interleave
     * with another caller.
     */
    public synchronized static long updateTrafficStats(Context ctx) {
        ensurePrefs(ctx);
        // Total mobile bytes received plus sent, as reported by TrafficStats.
        long now = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
        // A zero reading while off mobile reuses the last known total, so no traffic is added and
        // "fllast" is not reset.
        if (now == 0 && GApplication.getNetStatus() != NET_STATUS.MOBILE) {
            now = lastMobileBytes;
        }

        if (now > 0) {
            lastMobileBytes = now;
        }

        // On the very first run "fllast" is missing and defaults to now, so the delta is 0.
        long lastTraffic = prefs.getLong("fllast", now);
        // Stored 10,000 and now 12,500 gives a delta of 2,500. If the counters fall below the
        // stored value, the delta is clamped to 0 instead of going negative.
        long dif = now - lastTraffic;
        if (dif < 0)
            dif = 0;

        // Only a positive total is stored, so "fllast" is never overwritten with 0 here.
        if (now > 0) {
            prefs.edit().putLong("fllast", now).commit();
        }
        final int m = getCurMonth(ctx);

        int monthEnd = getMonthEndDay(ctx);
        // With end day 1, a value stored under the key without the "_1" suffix is copied into the
        // suffixed key. The unsuffixed key is then set to -1 and the cache to 0, so it is copied once.
        if (monthEnd == 1) {// month 1th day
            if (flowUsedCache < 0)
                flowUsedCache = prefs.getLong("flallOfMoth" + m, 0);
            if (flowUsedCache > 0) {
                prefs.edit().putLong("flallOfMoth" + m, -1).commit();
                prefs.edit().putLong("flallOfMoth" + m + "_" + monthEnd, flowUsedCache)
                        .commit();
                flowUsedCache = 0;
            }
        }

        long monthFlow = prefs
                .getLong("flallOfMoth" + m + "_" + monthEnd, 0);
        // Whatever "lastMthOffSet" holds is subtracted on every call, not just once.
        monthFlow = monthFlow + dif
                - prefs.getLong("lastMthOffSet", 0);
        prefs.edit().putLong("flallOfMoth" + m + "_" + monthEnd, monthFlow).commit();
        // Keeps getFlowUsedCached in step with the value just written.
        flowUsedLatest = monthFlow;

        // The same delta is added to the leftover-package usage counter under the same month and
        // end-day key.
        monthFlow = dif
                + prefs.getLong("mtlftus" + m + "_" + monthEnd,
                0) - prefs.getLong("lastMthOffSet", 0);
        applyEditor(prefs.edit().putLong("mtlftus" + m + "_" + getMonthEndDay(ctx),
                monthFlow));
        // Returns the raw counter total, not the monthly usage.
        return now;
    }

    /**
     * Overwrites the month usage directly and applies the same threshold checks as
     * setMonthPackage. For example, 996,147 used of 1,048,576 is 0.95, so neither flag is cleared.
     */
    public synchronized static void setMonthFlowUsed(Context ctx, long val) {
        ensurePrefs(ctx);

        int m = getCurMonth(ctx);

        prefs.edit().putLong("flallOfMoth" + m + "_" + getMonthEndDay(ctx), val).commit();
        flowUsedLatest = val;

        long pkg = getMonthPackage(ctx);
        if (pkg > 0) {
            float percent = val * 1.0f / pkg;
            if (percent < 0.90) {
                setFirewallShown(ctx, false);
                setNotificationShown(ctx, false);
            } else if (percent < 0.95) {
                setNotificationShown(ctx, false);
            }
        }
        if (0 != getKinfocReporter().getReportType())
            getKinfocReporter().setUsedKb((int) (val / 1024)).report();
    }

    /**
     * Parses the "key,a,b;key,a,b;" format written by saveTodayMarks into a SparseArray of
     * long[2]: "7,100,200;" gives key 7 with {100, 200}. A string without ";" yields an empty
     * array. Entries with fewer than three fields are skipped, and non-numeric fields throw
     * NumberFormatException.
     */
    public static SparseArray getTodayMarks(Context ctx) {
        ensurePrefs(ctx);
        String existedMarksStr = prefs.getString("TodayMarkList", "");
        SparseArray existedMarks = null;
        if (TextUtils.isEmpty(existedMarksStr) || !existedMarksStr.contains(";")) {
            existedMarks = new SparseArray();
        } else {
            String[] marks = existedMarksStr.split(";");
            if (marks == null || marks.length < 0) {
                existedMarks = new SparseArray();
            } else {
                existedMarks = new SparseArray(marks.length);
                for (String mark : marks) {
                    if (TextUtils.isEmpty(mark) || !mark.contains(",")) {
                        continue;
                    }
                    String[] splits = mark.split(",");
                    if (splits == null || splits.length < 3) {
                        continue;
                    }
                    long[] value = new long[2];
                    value[0] = Long.valueOf(splits[1]);
                    value[1] = Long.valueOf(splits[2]);
                    existedMarks.put(Integer.valueOf(splits[0]), value);
                }
            }
        }
        return existedMarks;
    }

    /**
     * A null or empty array leaves the stored marks untouched; use clearTodayMarks to empty them.
     * Otherwise the whole list is replaced, not merged. Every value must be a long[] with at least
     * two elements.
     */
    public static void saveTodayMarks(Context ctx, SparseArray newMarks) {
        if (newMarks == null || newMarks.size() <= 0) {
            return;
        }

        ensurePrefs(ctx);

        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = newMarks.size(); i < size; i++) {
            int key = newMarks.keyAt(i);
            sb.append(key).append(",");
            long[] value = (long[]) newMarks.get(key);
            sb.append(value[0]).append(",");
            sb.append(value[1]).append(";");
        }

        prefs.edit().putString("TodayMarkList", sb.toString()).commit();

    }

    public static long getThiefHunterTime(Context ctx) {
        ensurePrefs(ctx);
        return prefs.getLong("ThiefHunterTime", -1);
    }

    public static void setThiefHunterTime(Context ctx, long time) {
        ensurePrefs(ctx);
        prefs.edit().putLong("ThiefHunterTime", time).commit();
    }

    public static void clearTodayMarks(Context ctx) {
        ensurePrefs(ctx);
        prefs.edit().putString("TodayMarkList", "").commit();

    }

    public static long getSrvActReportTime(Context ctx) {
        ensurePrefs(ctx);
        return prefs.getLong("LastSrvActReportTime", 0);
    }

    public static void setSrvActReportTime(Context ctx, long time) {
        ensurePrefs(ctx);
        prefs.edit().putLong("LastSrvActReportTime", time).commit();
    }

    public static void setFirewallShown(Context ctx, boolean val) {
        ensurePrefs(ctx);
        prefs.edit().putBoolean("pct1", val).commit();
    }

    public static void setNotificationShown(Context ctx, boolean val) {
        ensurePrefs(ctx);
        prefs.edit().putBoolean("pct2", val).commit();
    }

    /**
     * apply writes asynchronously from Gingerbread on, and commit writes synchronously on older
     * versions.
     */
    @SuppressLint("InlinedApi")
    public static void applyEditor(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            editor.apply();
        else
            editor.commit();
    }

    /**
     * Loaded once per process. An upgraded install reporting version name "2.5.0" defaults to true
     * and writes and reports that value; every other case defaults to false.
     */
    public static boolean isFirewallShownFlag(Context ctx) {
        ensurePrefs(ctx);
        if (null == firewallShown) {
            if (isOldInstall() && "2.5.0".equals(getSavedVersionName())) {
                firewallShown = prefs.getBoolean("fwshow", true);
                setFirewallShownAndReport(ctx, firewallShown.booleanValue());
            } else {
                firewallShown = prefs.getBoolean("fwshow", false);
            }
        }
        return firewallShown;
    }

    /**
     * Reports switch type 2 with state 1 for on and 2 for off, then persists the flag and updates
     * the cache.
     */
    public static void setFirewallShownAndReport(Context ctx, boolean val) {
        ensurePrefs(ctx);
        SwitchTable switchTable = new SwitchTable();
        switchTable.setSwitchType((byte) 2).setSwitchState(val ? (byte) 1 : 2).report();
        prefs.edit().putBoolean("fwshow", val).commit();
        firewallShown = Boolean.valueOf(val);
    }

    public static boolean isNotificationShownFlag(Context ctx) {
        ensurePrefs(ctx);
        if (null == notificationShown) {
            if (isOldInstall() && "2.5.0".equals(getSavedVersionName())) {
                notificationShown = prefs.getBoolean("ntshow", true);
                setNotificationShownAndReport(ctx, notificationShown.booleanValue());
            } else {
                notificationShown = prefs.getBoolean("ntshow", false);
            }
        }
        return notificationShown;
    }

    /**
     * Besides persisting and reporting the flag (switch type 1), it registers or unregisters the
     * TrafficNotifier to match.
     */
    public static void setNotificationShownAndReport(Context ctx, boolean val) {
        ensurePrefs(ctx);
        prefs.edit().putBoolean("ntshow", val).commit();
        SwitchTable switchTable = new SwitchTable();
        switchTable.setSwitchType((byte) 1).setSwitchState(val ? (byte) 1 : 2).report();
        notificationShown = Boolean.valueOf(val);
        if (val) TrafficNotifier.getInstance().register();
        else TrafficNotifier.getInstance().unregister();
    }

    public static boolean isOldInstall() {
        loadVersionInfo();
        return oldInstall;
    }

    private static void saveVersionCode(int code) {
        Context ctx = GApplication.getAppContext();
        ensurePrefs(ctx);
        savedVersionCode = code;
        prefs.edit().putInt("vercode", code).commit();
    }

    public static String getSavedVersionName() {
        loadVersionInfo();
        return savedVersionName;
    }

    /**
     * Runs its body only while savedVersionCode is negative, normally once per process, because
     * saveVersionCode then stores the current code. savedVersionName holds the installed package's
     * version name, not a stored one. An install counts as old in two cases: no code is stored,
     * the name is "2.5.0" and the files directory is not empty; or a stored positive code is lower
     * than the current one.
     */
    public static void loadVersionInfo() {
        Context ctx = GApplication.getAppContext();
        ensurePrefs(ctx);
        if (savedVersionCode < 0) {
            savedVersionCode = prefs.getInt("vercode", -1);
            int vc = PackageUtils.getVersionCode(
                    ctx, PackageUtils.getPackageName(ctx));
            savedVersionName = PackageUtils.getVersionName(ctx,
                    PackageUtils.getPackageName(ctx));
            // 2.5.0旧版本迁移统计
            if (savedVersionCode == -1 && "2.5.0".equals(savedVersionName)) {
                File dataFile = ctx.getFilesDir();
                if (dataFile.exists() && dataFile.isDirectory()
                        && dataFile.list().length > 0) {
                    oldInstall = true;
                }
            } else {
                // 已保存的版本号低于当前版本，视为老版本
                if (savedVersionCode > 0 && savedVersionCode < vc) {
                    oldInstall = true;
                }
            }
            // Saving the current code means the next process sees equal codes and no longer counts
            // the install as old.
            saveVersionCode(vc);
        }
    }

    public static void setCalibrateSucceeded(Context ctx, boolean val) {
        ensurePrefs(ctx);
        calibrateSucceeded = Boolean.valueOf(val);
        applyEditor(prefs.edit().putBoolean("calsucc", val));
    }

    public static boolean isCalibrateSucceeded(Context ctx) {
        ensurePrefs(ctx);
        if (null == calibrateSucceeded) {
            calibrateSucceeded = prefs.getBoolean("calsucc", false);
        }
        return calibrateSucceeded;
    }

    /**
     * Only the day of month is stored, so a mark made on the 5th still matches on the 5th of a
     * later month.
     */
    public static boolean isBigToday(Context ctx) {
        ensurePrefs(ctx);
        int day = prefs.getInt("bigtoday", -1);
        return day == Calendar.getInstance().get(Calendar.DATE);
    }

    public static void markBigToday(Context ctx) {
        ensurePrefs(ctx);
        applyEditor(prefs.edit().putInt("bigtoday",
                Calendar.getInstance().get(Calendar.DATE)));
    }

    public static int getNsdtIn(Context ctx) {
        ensurePrefs(ctx);
        return prefs.getInt("nsdtin", 0);
    }

    public static void setNsdtIn(Context ctx, int val) {
        ensurePrefs(ctx);
        applyEditor(prefs.edit().putInt("nsdtin", val));
    }

    public static long getNcdtIn(Context ctx, long def) {
        ensurePrefs(ctx);
        return prefs.getLong("ncdtin", def);
    }

    public static void setNcdtIn(Context ctx, long val) {
        ensurePrefs(ctx);
        applyEditor(prefs.edit().putLong("ncdtin", val));
    }

    public static void markNcdtIns(Context ctx) {
        ensurePrefs(ctx);
        applyEditor(prefs.edit().putBoolean("ncdtins", true));
    }

    public static boolean isNcdtIns(Context ctx) {
        ensurePrefs(ctx);
        return prefs.getBoolean("ncdtins", false);
    }

    public static void setNsdtIns(Context ctx, long val) {
        ensurePrefs(ctx);
        applyEditor(prefs.edit().putLong("nsdtins", val));
    }

    public static long getNsdtIns(Context ctx) {
        ensurePrefs(ctx);
        return prefs.getLong("nsdtins", -1);
    }

    public static String getNsdtInSet(Context ctx) {
        ensurePrefs(ctx);
        return prefs.getString("nsdtinset", "");
    }

    /**
     * Stores each uid followed by a comma: uids 1001 and 1002 give "1001,1002,". A null or empty
     * list stores an empty string.
     */
    public static void saveNsdtInSet(Context ctx, ArrayList<FlowData> val) {
        ensurePrefs(ctx);
        StringBuilder set = new StringBuilder("");
        if (null != val && val.size() > 0) {
            for (FlowData fd : val) {
                set.append(fd.uid).append(",");
            }
        }
        applyEditor(prefs.edit().putString("nsdtinset", set.toString()));
    }

    /**
     * Returns the package's daily share, package divided by 30, only when it exceeds 1,536,000
     * bytes (50 * 1024 * 30); otherwise it returns def. A 104,857,600-byte package gives
     * 3,495,253, which is returned. With no package, or a missing stored value, val stays -1 and
     * def is returned.
     */
    public static long getMonthlyLimitOr(Context ctx, long def) {
        ensurePrefs(ctx);
        long val = -1;
        if (hasMonthPackage(ctx)) {
            if (monthPackageCache == -1) {
                val = prefs.getLong("monthpkg", -1);
            } else {
                val = monthPackageCache;
            }
        }
        // daily share of the month package
        if (-1 != val)
            val /= 30;
        return val > 50 * 1024 * 30 ? val : def;
    }
}
