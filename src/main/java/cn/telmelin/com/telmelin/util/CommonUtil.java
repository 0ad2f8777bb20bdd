/*
 * Static helpers for a network-usage app. They format byte counts and work with a month-and-day
 * date key (month*1000+day), splitting a date span into monthly usage cycles that begin on a
 * chosen day and turning those cycles into zero-filled per-day maps. Other helpers query installed
 * internet apps, network type, Wi-Fi and carrier details, screen state and the app version. The
 * date helpers build on one another: splitFlowByMonth uses encodeDate, getNextMonth,
 * getPreviousDate and getDaysInMonth, and buildFlowMaps walks each resulting range with
 * getNextDate. Several system lookups go through GApplication's application context and return an
 * empty or default value when the call throws.
 */
package cn.telmelin.com.telmelin.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.bean.UsageRange;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;

import com.cmcm.flowmonitor.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, and the DecimalFormat fields are single shared instances used by both
 * byte formatters.
 */
public class CommonUtil {
    /**
     * 处理字节格式
     */
    public static String formatBytes(long bytes) {
        return formatBytes(bytes, false);
    }

    /**
     * 处理字节格式
     *
     * @param doesRemoveUnit 为true时，整数部分两位及以上的数值去掉小数部分
     */
    public static String formatBytes(long bytes, boolean doesRemoveUnit) {
        // Units step up by 1024, but the switch happens at 1000, so the number never shows four
        // integer digits. 1500 bytes gives 1500/1024 = 1.46 and prints as 1.5KB, and 1000 bytes
        // already shows as 1.0KB.
        float size = bytes;
        String sizeformat = "B";
        if (bytes >= 1000) {
            sizeformat = "KB";
            size = (float) (bytes / 1024.00);
            if (size >= 1000) {
                sizeformat = "MB";
                size /= 1024;
            }

            if (size >= 1000) {
                sizeformat = "GB";
                size /= 1024;
            }
        }
        // Uses the shared one-decimal formatter, so every number starts with exactly one digit
        // after the point before any trimming.
        DecimalFormat df = decimalFormat;
        if (size > 0 && size < .1) {
            df.setRoundingMode(RoundingMode.UP);
        }
        StringBuilder sb = new StringBuilder(df.format(size));
        // Cutting the last two characters removes the point and its digit once the text is longer
        // than three characters, which means the integer part has two or more digits: 146.5
        // becomes 146, while 9.8 stays. The unit is appended afterwards and is always kept.
        if (doesRemoveUnit && sb.length() > 3) {
            sb.delete(sb.length() - 2, sb.length());
        }
        sb.append(sizeformat);
        return sb.toString();
    }

    /**
     * 处理字节格式
     *
     * @param needMoreB 是否要多个B
     */
    public static String[] formatBytesParts(long bytes, boolean needMoreB) {
        // Same scaling as formatBytes, but returns the number and the unit as two array entries.
        // With needMoreB false the unit is a bare K, M or G, while plain bytes stay B.
        float size = bytes;
        String sizeformat = "B";
        DecimalFormat df = decimalFormat;
        String[] parts = new String[2];
        // 处理流量单位
        if (bytes >= 1000) {
            sizeformat = "K" + (needMoreB ? "B" : "");
            size = (float) (bytes / 1024.00);
            if (size >= 1000) {
                sizeformat = "M" + (needMoreB ? "B" : "");
                size /= 1024;
            }
            if (size >= 1000) {
                sizeformat = "G" + (needMoreB ? "B" : "");
                size /= 1024;
            }
        }

        if (size > 0 && size < .1) {
            df.setRoundingMode(RoundingMode.UP);
        }
        StringBuilder sb = new StringBuilder(df.format(size));
        // Decimal trimming is tied to needMoreB being false. 150000 bytes gives 146.48, formatted
        // as 146.5 and cut to 146, so the result is {"146", "K"}; with needMoreB true it is
        // {"146.5", "KB"}.
        if (!needMoreB && sb.length() > 3) {
            sb.delete(sb.length() - 2, sb.length());
        }
        parts[0] = sb.toString();
        parts[1] = sizeformat;
        return parts;
    }

    /**
     * 从[月份]+[日期]的整数值中提取月份
     */
    public static int extractMonth(int date) {
        // Inverse of encodeDate: 3015 / 1000 gives month 3.
        return date / 1000;
    }

    /**
     * 从[月份]+[日期]的整数值中提取日期
     */
    public static int extractDay(int date) {
        // 3015 % 1000 gives day 15.
        return date % 1000;
    }

    /**
     * 编码月日为一个整数
     */
    public static int encodeDate(int month, int day) {
        // March 15 becomes 3015. Keys within one year sort in calendar order, but they carry no
        // year, so December keys are larger than those of the following January.
        return month * 1000 + day;
    }

    /**
     * The date key (see encodeDate) of the first day of a month. Keys hold month and day only,
     * so the year does not enter it.
     */
    public static int getDateKey(int month, int year) {
        return encodeDate(month, 1);
    }

    /**
     * 获得某个月份的天数
     *
     * @return int
     */
    public static int getDaysInMonth(int month) {
        // Months run from 1 to 12. Any other value makes the array lookup throw, which is caught
        // and yields 0. February gets 29 days when the current year on the device clock is a leap
        // year, whatever year the caller has in mind.
        try {
            if (month == 2) {
                if (isLeapYear()) {
                    return daysInMonth[month - 1] + 1;
                } else {
                    return daysInMonth[month - 1];
                }
            }
            return daysInMonth[month - 1];
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean isLeapYear() {
        // Gregorian rule applied to the device clock's year: a year divisible by 4 is a leap year
        // unless it is divisible by 100, except that one divisible by 400 is a leap year again.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int year = c.get(Calendar.YEAR);
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            return true;
        }
        return false;
    }

    /**
     * Short month names
     */
    private static final String[] shortMonthNames = {"Jan", "Feb", "Mar", "Apr",
            "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Full month names
     */
    private static final String[] fullMonthNames = {"January", "February",
            "March", "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};

    /**
     * Indexed 0 to 11 like the English arrays, and used instead of them whenever isChineseLocale
     * is true.
     */
    private static final String[] chineseMonthNames = {"1 月", "2 月", "3 月",
            "4 月", "5 月", "6 月", "7 月", "8 月", "9 月", "10 月", "11 月", "12 月"};

    /**
     * 获得月份短文本描述
     */
    public static String getShortMonthName(int month) {
        // Takes a zero-based index (0 for the first month), unlike getFullMonthName. An index
        // outside 0 to 11 throws inside the try, and the method returns an empty string.
        try {
            if (isChineseLocale()) {
                return chineseMonthNames[month];
            }
            return shortMonthNames[month];
        } catch (Exception ex) {
        }
        return "";
    }

    /** 需要忽略的包 */
    public static final String[] ignoredPackages = {"com.Alper.Manuganu",
            "com.playgame.good.tankwars3D", "com.icloudzone.BubbleShooter", "jp.co.beeworks.mushroomNEO",
            "jp.co.beeworks.funghiGardeningKitSeasons"};


    /**
     * 获得月份全文本描述
     */
    public static String getFullMonthName(int month) {
        // Takes a one-based month and subtracts one for the lookup. Months outside 1 to 12 return
        // an empty string.
        try {
            if (isChineseLocale()) {
                return chineseMonthNames[month - 1];
            }
            return fullMonthNames[month - 1];
        } catch (Exception ex) {
        }
        return "";
    }

    public static boolean isChineseLocale() {
        // Reads the current configuration of the app context each call, so the answer follows a
        // locale change. Any country code ending in CN counts as Chinese.
        Resources resources = GApplication.getAppContext().getResources();
        Configuration config = resources.getConfiguration();
        String country = config.locale.getCountry();
        if (country.endsWith("CN")) {
            return true;
        }
        return false;
    }

    /**
     * #0.0 always prints one decimal digit and at least one integer digit.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    private static DecimalFormat integerFormat = new DecimalFormat("#0");
    /**
     * Month lengths for a non-leap year, indexed by month minus one. getDaysInMonth adds the leap
     * day for February.
     */
    private static final int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31,
            30, 31, 30, 31};
    /**
     * Pattern covers month, day and time of day but no year.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "MM-dd HH:mm:ss");

    /**
     * Joins the version label resource with the dotted form of the package's versionCode. Any
     * failure returns an empty string, including a version code too short for formatVersionCode.
     */
    public static String getAppVersion() {
        try {
            PackageInfo pi = GApplication.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(
                            GApplication.getAppContext().getPackageName(), 0);
            return GApplication.getAppContext().getResources()
                    .getString(R.string.version)
                    + formatVersionCode(pi.versionCode);
        } catch (Exception e) {
        }
        return "";
    }

    private static String formatVersionCode(int versionCode) {
        // Takes the digits at positions 0, 2 and 4 plus the last three digits: 10203123 gives
        // 1.2.3.123. A code shorter than five digits makes charAt throw.
        String code = String.valueOf(versionCode);
        return code.charAt(0) + "." + code.charAt(2) + "." + code.charAt(4)
                + "." + code.substring(code.length() - 3, code.length());
    }

    public static String formatDate(int date) {
        String dateinfo = "";
        // Expects an encodeDate key. The month goes to getShortMonthName minus one because that
        // method is zero-based, so 3005 gives "Mar 05", or "3 月 05" in a Chinese locale.
        int month = extractMonth(date);
        if (month < 0 && month > 12) {
            return "";
        }
        dateinfo = getShortMonthName(month - 1) + " ";
        int day = extractDay(date);
        // Pads single-digit days to two digits.
        if (day < 10) {
            dateinfo += "0" + day;
        } else {
            dateinfo += day;
        }
        return dateinfo;
    }

    /**
     * 获得所有通过安卓系统API可以枚举到的请求网络权限的有效的应用
     */
    public static List getInternetPackages() {
        // Returns one FlowData per installed package that requests the INTERNET permission. Only
        // pkg and uid are set here.
        PackageManager pm = GApplication.getAppContext().getPackageManager();
        List flowList = new ArrayList();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo pkgInfo : packageInfos) {
            // Packages that request no permissions have a null array and are skipped.
            if (pkgInfo.requestedPermissions != null) {
                for (String requestPerm : pkgInfo.requestedPermissions) {
                    if (TextUtils.equals(requestPerm, Manifest.permission.INTERNET)) {
                        // Excludes the app's own uid; the break leaves the permission loop without
                        // adding the package.
                        if (GApplication.uid == pkgInfo.applicationInfo.uid) {
                            break;
                        }
                        FlowData flowdata = new FlowData();
                        flowdata.pkg = pkgInfo.packageName;
                        flowdata.uid = pkgInfo.applicationInfo.uid;
                        flowList.add(flowdata);
                        // Stops at the first INTERNET match, so each package is added at most
                        // once.
                        break;
                    }
                }
            }
        }
        return flowList;
    }

    /**
     * 显示网络状态变化的提示信息
     */
    public static void showNetworkToast(boolean isConnected, String appName) {
        Context c = GApplication.getAppContext();
        String tip = "";
        // Both messages share the trailing resource text and differ only in the leading allow or
        // deny text. The toast is shown through the application context.
        if (isConnected) {
            tip = c.getString(R.string.allow_app_network) + " [" + appName
                    + "] " + c.getString(R.string.connect_network);
        } else {
            tip = c.getString(R.string.deny_app_network) + " [" + appName
                    + "] " + c.getString(R.string.connect_network);
        }
        Toast.makeText(c, tip, Toast.LENGTH_LONG).show();
    }

    public static boolean isMonitoring() {
        return AppVariant.isCnBuild();
    }

    /**
     * 屏幕是否点亮
     */
    public static boolean isScreenOn() {
        // Assumes the screen is on when getting or calling PowerManager throws.
        boolean isScreenOn = true;
        try {
            PowerManager pm = (PowerManager) GApplication.getAppContext()
                    .getSystemService(Context.POWER_SERVICE);
            isScreenOn = pm.isScreenOn();
        } catch (Exception ex) {
        }
        return isScreenOn;
    }

    /**
     * 是否是需要忽略的包
     */
    public static boolean isIgnoredPackage(String pkg) {
        boolean isIgnore = false;
        // Exact, case-sensitive comparison. A null package matches nothing and gives false.
        for (String item : ignoredPackages) {
            if (item.equals(pkg)) {
                isIgnore = true;
                break;
            }
        }
        return isIgnore;
    }

    /**
     * Splits the span from start to end (encodeDate keys) into usage cycles. Each cycle begins on
     * the given day of a month and ends the day before that day in the next month. Each UsageRange
     * holds its start key, its end key and a count equal to the days in the month where the cycle
     * begins, which buildFlowMaps uses to fill the cycle day by day. The month difference ignores
     * the year, so an end month earlier than the start month makes it negative and the result
     * empty.
     */
    public static List splitFlowByMonth(int start, int end, int day) {
        List list = new ArrayList();
        int startDay = extractDay(start);
        int startMonth = extractMonth(start);
        int endDay = extractDay(end);
        int endMonth = extractMonth(end);
        int months = endMonth - startMonth;
        if (months == 0) {
            // Start is past the cycle day, so only the cycle that began this month is needed:
            // start 3020, end 3025 and day 10 give 3010..4009 with count 31.
            if (startDay > day) {
                UsageRange range = new UsageRange();
                range.start = encodeDate(startMonth, day);
                range.end = getPreviousDate(encodeDate(getNextMonth(startMonth),
                        day));
                range.count = getDaysInMonth(startMonth);
                list.add(range);
            } else if (startDay == (day - 1)) {
                int lastMonth = startMonth - 1;
                // 1月特殊处理
                if (lastMonth == 0) {
                    lastMonth = 12;
                }
                int lastmonthdays = getDaysInMonth(lastMonth);
                UsageRange lastMonthRange = new UsageRange();
                if (day > lastmonthdays) {
                    lastMonthRange.start = encodeDate(lastMonth, lastmonthdays);
                } else {
                    lastMonthRange.start = encodeDate(lastMonth, day);
                }
                lastMonthRange.end = start;
                lastMonthRange.count = getDaysInMonth(lastMonth);
                list.add(lastMonthRange);
                UsageRange curMonthRange = new UsageRange();
                curMonthRange.start = encodeDate(startMonth, day);
                curMonthRange.end = getPreviousDate(encodeDate(
                        getNextMonth(startMonth), day));
                curMonthRange.count = getDaysInMonth(startMonth);
                list.add(curMonthRange);
            } else if (startDay < day) {
                if (endDay > day) {
                    UsageRange clast = new UsageRange();
                    int lastMonth = startMonth - 1;
                    // 1月特殊处理
                    if (lastMonth == 0) {
                        lastMonth = 12;
                    }
                    clast.start = encodeDate(lastMonth, day);
                    clast.end = getPreviousDate(encodeDate(startMonth, day));
                    clast.count = getDaysInMonth(lastMonth);
                    list.add(clast);
                    UsageRange crange = new UsageRange();
                    crange.start = encodeDate(startMonth, day);
                    crange.end = getPreviousDate(encodeDate(
                            getNextMonth(startMonth), day));
                    list.add(crange);
                    crange.count = getDaysInMonth(startMonth);
                } else if (endDay < day) {
                    UsageRange clast = new UsageRange();
                    int lastMonth = startMonth - 1;
                    // 1月特殊处理
                    if (lastMonth == 0) {
                        lastMonth = 12;
                    }
                    clast.start = encodeDate(lastMonth, day);
                    clast.end = getPreviousDate(encodeDate(startMonth, day));
                    clast.count = getDaysInMonth(lastMonth);
                    list.add(clast);

                } else {
                    // 开始{end}
                    UsageRange clast = new UsageRange();
                    int lastMonth = startMonth - 1;
                    // 1月特殊处理
                    if (lastMonth == 0) {
                        lastMonth = 12;
                    }
                    clast.start = encodeDate(lastMonth, day);
                    clast.end = getPreviousDate(encodeDate(startMonth, day));
                    clast.count = getDaysInMonth(lastMonth);
                    list.add(clast);
                    // {start}开始{end}
                    UsageRange crange = new UsageRange();
                    crange.start = encodeDate(startMonth, day);
                    crange.end = getPreviousDate(encodeDate(
                            getNextMonth(startMonth), day));
                    crange.count = getDaysInMonth(startMonth);
                    list.add(crange);
                }
            } else {
                // 刚好等于
                UsageRange crange = new UsageRange();
                // Start is exactly the cycle day, giving one cycle that begins at start: 3010 with
                // day 10 gives 3010..4009.
                crange.start = encodeDate(startMonth, startDay);
                crange.end = getPreviousDate(encodeDate(
                        getNextMonth(startMonth), day));
                crange.count = getDaysInMonth(startMonth);
                list.add(crange);
            }
        } else {
            // For spans across months, the first iteration adds the cycle or cycles around start.
            // Every iteration before the last adds the cycle beginning in month startMonth + i,
            // and the last adds the end month's cycle. Start 3015, end 5020 and day 10 give
            // 3010..4009, 4010..5009 and 5010..6009.
            for (int i = 1; i <= months; i++) {
                if (i == 1) {
                    if (startDay == day - 1) {
                        int clastMonth = startMonth - 1;
                        if (clastMonth == 0) {
                            clastMonth = 12;
                        }
                        int clastDays = getDaysInMonth(clastMonth);
                        UsageRange lastMonthRange = new UsageRange();
                        if (day > clastDays) {
                            lastMonthRange.start = encodeDate(clastMonth,
                                    clastDays);
                        } else {
                            lastMonthRange.start = encodeDate(clastMonth, day);
                        }
                        lastMonthRange.end = start;
                        lastMonthRange.count = getDaysInMonth(clastMonth);
                        list.add(lastMonthRange);
                        UsageRange curMonthRange = new UsageRange();
                        curMonthRange.start = encodeDate(startMonth, day);
                        curMonthRange.end = getPreviousDate(encodeDate(
                                getNextMonth(startMonth), day));
                        curMonthRange.count = getDaysInMonth(startMonth);
                        list.add(curMonthRange);
                    } else if (startDay < day) {
                        {
                            // 特殊处理第一个月
                            UsageRange clast = new UsageRange();
                            int lastMonth = startMonth - 1;
                            // 1月特殊处理
                            if (lastMonth == 0) {
                                lastMonth = 12;
                            }
                            clast.start = encodeDate(lastMonth, day);
                            clast.end = getPreviousDate(encodeDate(startMonth,
                                    day));
                            clast.count = getDaysInMonth(lastMonth);
                            list.add(clast);
                            // {start}开始{end}
                            UsageRange crange = new UsageRange();
                            crange.start = encodeDate(startMonth, day);
                            crange.end = getPreviousDate(encodeDate(
                                    getNextMonth(startMonth), day));
                            crange.count = getDaysInMonth(startMonth);
                            list.add(crange);
                        }
                    } else if (startDay == day) {
                        {
                            // 特殊处理第一个月
                            UsageRange crange = new UsageRange();
                            // {start}开始{end}
                            crange.start = start;
                            crange.end = getPreviousDate(encodeDate(
                                    getNextMonth(startMonth), day));
                            crange.count = getDaysInMonth(extractMonth(start));
                            list.add(crange);
                        }

                    } else if (startDay > day) {
                        // {start}开始{end}
                        UsageRange crange = new UsageRange();
                        crange.start = encodeDate(startMonth, day);
                        crange.end = getPreviousDate(encodeDate(
                                getNextMonth(startMonth), day));
                        crange.count = getDaysInMonth(startMonth);
                        list.add(crange);
                    }
                }
                if (i == months) {
                    // When end is before the cycle day, it still lies in the cycle begun a month
                    // earlier, which an earlier step already added, so nothing more is needed.
                    if (endDay >= day) {
                        UsageRange lastRange = new UsageRange();
                        lastRange.start = encodeDate(endMonth, day);
                        lastRange.end = getPreviousDate(encodeDate(
                                getNextMonth(endMonth), day));
                        lastRange.count = getDaysInMonth(endMonth);
                        list.add(lastRange);
                    }
                } else {
                    UsageRange midRange = new UsageRange();
                    // Cycle starting in month startMonth + i, ending the day before the cycle day
                    // of the month after it.
                    midRange.start = encodeDate(startMonth + i, day);
                    midRange.end = getPreviousDate(encodeDate(
                            getNextMonth(startMonth) + i, day));
                    midRange.count = getDaysInMonth(startMonth + i);
                    list.add(midRange);
                }
            }
        }
        return list;
    }

    /**
     * 当前日期的前一天
     */
    public static int getPreviousDate(int currentDate) {
        // Steps back one day, wrapping to the last day of the previous month and from January to
        // December. 3001 gives 2028 (2029 in a leap year), and 1001 gives 12031.
        int day = extractDay(currentDate);
        int month = extractMonth(currentDate);
        if (day > 1) {
            return encodeDate(month, day - 1);
        }
        // 日期需要追月份
        int lastMonth = month - 1;
        if (lastMonth == 0) {
            lastMonth = 12;
        }
        return encodeDate(lastMonth, getDaysInMonth(lastMonth));
    }

    /**
     * 获得当前日期的下一天
     *
     * @return int 下一天的日期
     */
    public static int getNextDate(int currentDate) {
        // Rolls to day 1 of the next month only when day equals the month's length, so 12031 gives
        // 1001 and 3015 gives 3016.
        int day = extractDay(currentDate);
        int month = extractMonth(currentDate);
        if (day == getDaysInMonth(month)) {
            return encodeDate(getNextMonth(month), 1);
        }
        return encodeDate(month, day + 1);
    }

    /**
     * 获得当前日期的下月
     */
    public static int getNextMonth(int currMonth) {
        // Wraps to January for any month from 12 upward.
        if (currMonth + 1 > 12) {
            return 1;
        }
        return currMonth + 1;
    }

    /**
     * 构造一个{日期->流量}的Map
     */
    public static List buildFlowMaps(int start, int end, int day) {
        // Each range becomes an insertion-ordered map from count consecutive date keys to zero,
        // starting at range.start. A range starting at 3010 with count 31 yields keys 3010..3031
        // then 4001..4009, which matches its end of 4009.
        List list = splitFlowByMonth(start, end, day);
        List maps = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Map map = new LinkedHashMap();
            UsageRange range = (UsageRange) list.get(i);
            for (int j = 0; j < range.count; j++) {
                map.put(range.start, Long.valueOf(0));
                // Advances range.start in place. The ranges are built for this call alone and are
                // not returned, so callers never see the change.
                range.start = getNextDate(range.start);
            }
            maps.add(map);
        }
        return maps;
    }

    /**
     * 如果VPN还没有启动，在程序可用的情况下，通过Vpn监控通道监测流量，启动Vpn
     */
    public static void startVpnIfNeeded(Context ctx) {
        // isRunning is a static field of the VPN service. The start is skipped when it is already
        // set, and stopping is likewise skipped when it is clear.
        if (LocalVpnService.isAvailable() && !LocalVpnService.isRunning) {
            LocalVpnService.startVpn(ctx);
        }
    }

    /**
     * 如果VPN还没停止，停止Vpn
     */
    public static void stopVpnIfNeeded(Context ctx) {
        if (LocalVpnService.isAvailable() && LocalVpnService.isRunning) {
            LocalVpnService.stopVpn(ctx);
        }
    }

    public static List mergeUnknownUidData(List flowList) {
        // Null or empty input is returned as is.
        if (flowList == null || flowList.size() == 0) {
            return flowList;
        }
        List newList = new ArrayList();
        List<FlowData> tempList = new ArrayList<FlowData>();
        for (FlowData data : (List<FlowData>) flowList) {
            // Entries with a uid of zero or below count as unknown and are merged into one entry;
            // known entries keep their order.
            if (data.uid <= 0) {
                tempList.add(data);
            } else {
                newList.add(data);
            }
        }
        // With no unknown entries, the original list object is returned, not the copy.
        if (tempList.size() == 0) {
            return flowList;
        }
        // Sums the total, Wi-Fi, mobile and other flow of every unknown entry into the first
        // unknown entry, which is changed in place and appended after all known entries. Unknown
        // entries of 100 and 50 total bytes become one entry of 150.
        FlowData newdata = tempList.get(0);
        for (int i = 1; i < tempList.size(); i++) {
            newdata.setTotalFlow(newdata.getTotalFlow() + tempList.get(i).getTotalFlow());
            newdata.setWifiFlow(newdata.getWifiFlow() + tempList.get(i).getWifiFlow());
            newdata.setMobileFlow(newdata.getMobileFlow() + tempList.get(i).getMobileFlow());
            newdata.setOtherFlow(newdata.getOtherFlow() + tempList.get(i).getOtherFlow());
            Logger.logDebug("month", "wifi:" + newdata.getWifiFlow());
        }
        newList.add(newdata);
        return newList;
    }

    public static String getWifiSsid(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            String extraInfo = wifiinfo.getSSID();
            // Android reports SSIDs wrapped in double quotes, and removing them leaves the bare
            // name. Any exception gives an empty string.
            return extraInfo.replace("\"", "");
        } catch (Exception ex) {
        }
        return "";
    }

    public static String getNetworkSpeedText(Context ctx) {
        // Mobile labels fill the network speed resource's format placeholder with 2G, 3G or 4G.
        // Unknown, no network and any other type share the app speed text.
        NetWorkType type = getNetworkType(ctx);
        String text = "";
        String netTypeText = ctx.getResources().getString(
                R.string.current_network_speed);
        switch (type) {
            case WIFI:
                text = getWifiSsid(ctx) + " "
                        + ctx.getResources().getString(R.string.current_network_speeds);
                break;
            case UNKNOW:
                text = ctx.getString(R.string.app_speed);
                break;
            case NO:
                text = ctx.getString(R.string.app_speed);
                break;
            case MOB_2G:
                text = String.format(netTypeText, "2G");
                break;
            case MOB_3G:
                text = String.format(netTypeText, "3G");
                break;
            case MOB_4G:
                text = String.format(netTypeText, "4G");
                break;
            default:
                text = ctx.getString(R.string.app_speed);
                break;
        }
        return text;
    }

    public static String getNetworkTypeText(Context ctx) {
        NetWorkType type = getNetworkType(ctx);
        // Mobile labels put the carrier name followed by the generation, such as " 4G", into the
        // current-network format string. Wi-Fi shows its label followed by the SSID.
        String netTypeText = ctx.getResources().getString(R.string.main_card_test_speed_current_network);
        String text = "";
        switch (type) {
            case WIFI:
                text = ctx.getResources().getString(R.string.main_card_test_speed_wifi_txt) + " " + getWifiSsid(ctx);
                break;
            case UNKNOW:
                text = ctx.getResources().getString(R.string.main_card_test_speed_no_network_txt);
                break;
            case NO:
                text =  ctx.getResources().getString(R.string.main_card_test_speed_no_network_txt);
                break;
            case MOB_2G:
                text= String.format(netTypeText, getCarrierName(ctx)+" 2G");
                break;
            case MOB_3G:
                text= String.format(netTypeText, getCarrierName(ctx)+" 3G");
                break;
            case MOB_4G:
                text=  String.format(netTypeText, getCarrierName(ctx)+" 4G");
                break;
            default:
                text =  ctx.getResources().getString(R.string.main_card_test_speed_no_network_txt);
                break;
        }
        return text;
    }

    @Deprecated
    private static NetWorkType getNetworkType(Context ctx) {
        NetWorkType type;
        // Wi-Fi is decided by GApplication.isWifi before any connectivity check. Otherwise an
        // available active network is classified by the telephony radio type, and a missing or
        // unavailable one counts as no network.
        if (GApplication.isWifi()) {
            type = NetWorkType.WIFI;
        } else {
            ConnectivityManager connManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = connManager.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable()) {

                TelephonyManager telephonyManager = (TelephonyManager) ctx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Radio types not listed here, along with NETWORK_TYPE_UNKNOWN, fall through to
                // UNKNOW.
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        // 3G
                        type = NetWorkType.MOB_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        // 4G
                        type = NetWorkType.MOB_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        // 2G
                        type = NetWorkType.MOB_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        type = NetWorkType.UNKNOW;
                        break;
                }

            } else
                // 无网络
                type = NetWorkType.NO;
        }
        return type;
    }

    @Deprecated
    public static int getWifiSignalLevel(Context ctx) {
        // Maps the RSSI onto five steps, giving a level from 0 to 4, or returns -1 when no access
        // point BSSID is reported.
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo.getBSSID() != null) {
            int max = 5;
            return WifiManager.calculateSignalLevel(wifiInfo.getRssi(),
                    max);
        }
        return -1;
    }

    public static void appendToFile(String content, String filePath){
        try {
            // Writes only while external storage is mounted; otherwise the call does nothing.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(filePath);
                // 创建目录
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // Read-write mode creates the file if it is missing. Seeking to its length appends
                // the content and a newline, encoded with the platform default charset.
                RandomAccessFile randomFile = new RandomAccessFile(filePath, "rw");
                /**** 将文件记录指针移动到最后***/
                randomFile.seek(randomFile.length());
                randomFile.write(content.getBytes());
                randomFile.write("\n".getBytes());
                randomFile.close();
            }
        } catch (Exception e) {
            Logger.logError("err", "an error occured while writing file..."+e.toString());
        }
    }

    /**
     * 监控是否开启
     *
     * @return true监控已开启， false 监控已关闭。
     */
    public static boolean isTrackingEnabled() {
        return GApplication.isMobile();
    }


    public static String getCarrierName(Context ctx) {
        // Stays empty when getting the telephony service or the operator name throws.
        String carrierName = "";
        try {
            TelephonyManager teleMgr = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            carrierName = teleMgr.getNetworkOperatorName();
        } catch (Exception ex) {
        }

        return carrierName;
    }
}
