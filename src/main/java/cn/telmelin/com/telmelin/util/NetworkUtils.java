/*
 * Tracks the device's network state and offers connectivity helpers for an Android app.
 * detectNetStatus takes the first connected network from ConnectivityManager and maps it to a
 * NET_STATUS value; for mobile links it also records the radio generation on the shared MOBILE
 * constant. refreshStatus stores that result in the static cache that the is* checks read, while
 * setStatus stores a given value and also posts a StatusChange event through dispatch. Latency is
 * measured by resolving each URL's host, timing a TCP connect to port 80, and averaging the tries
 * that succeeded.
 */
package cn.telmelin.com.telmelin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import app.eventbus.EventBus;
import app.eventbus.model.Event;
import cn.telmelin.com.telmelin.event.StatusChange;
import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.service.TestService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

public class NetworkUtils {

    private static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * Process-wide cache shared by all callers; it reads NO until refreshStatus or setStatus runs,
     * and the is* queries only see this cache, never live connectivity.
     */
    private static NET_STATUS currentStatus = NET_STATUS.NO;

    /**
     * Updates the cache silently: unlike setStatus, no StatusChange event is posted, so listeners
     * are not told about changes found this way.
     */
    public static void refreshStatus(Context context) {
        currentStatus = detectNetStatus(context);
    }

    public static NET_STATUS getStatus() {
        return currentStatus;
    }

    public static void setStatus( NET_STATUS status) {
        // The previous value is captured before overwriting so the event carries both states; an
        // event is posted even when the new status equals the old one.
        NET_STATUS oldStatus = currentStatus;
        currentStatus = status;
        dispatch(new StatusChange(oldStatus, status));
    }

    public static boolean isMobile() {
        return currentStatus == NET_STATUS.MOBILE;
    }

    public static boolean isWifi() {
        return currentStatus == NET_STATUS.WIFI;
    }

    public static boolean isNoNetwork() {
        return currentStatus == NET_STATUS.NO;
    }

    public static void dispatch(Event event) {
        // The event is tagged with the UI bus held by TestService before it is posted on the
        // singleton EventBus.
        event.setBus(TestService.uiBus);
        EventBus.getInstance().post(event);
    }

    public static boolean isWifiConnected(Context context) {
        final NetworkInfo[] infos = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
        for (final NetworkInfo info : infos) {
            // Matches the type name case-insensitively and requires the entry to be connected, not
            // merely available.
            if (info.getTypeName().equalsIgnoreCase("WIFI") && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first connected network, or null if none is connected.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Scans in the order ConnectivityManager returns, so when several networks are connected
        // the result is whichever comes first in that array.
        final NetworkInfo[] infos = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
        for (final NetworkInfo info : infos) {
            if (info.isConnected()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Writes the generation onto the shared NET_STATUS.MOBILE constant, so it is global state seen
     * by every holder of MOBILE until the next mobile detection; for example HSPAP maps to 3G and
     * LTE to 4G.
     */
    public static void updateMobileSubtype( NET_STATUS status, NetworkInfo info) {
        int subType = info.getSubtype();
        switch (subType){
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                NET_STATUS.MOBILE.setSupType(NET_STATUS.MOBILE_STATUS._2G);
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                NET_STATUS.MOBILE.setSupType(NET_STATUS.MOBILE_STATUS._3G);
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                NET_STATUS.MOBILE.setSupType(NET_STATUS.MOBILE_STATUS._4G);
                break;
            // Subtypes not listed above land here. Only GSM and TD-SCDMA are mapped; anything else
            // becomes UNKNOW.
            default:
                if(subType == TelephonyManager.NETWORK_TYPE_GSM){
                    NET_STATUS.MOBILE.setSupType(NET_STATUS.MOBILE_STATUS._2G);
                }else if(subType == TelephonyManager.NETWORK_TYPE_TD_SCDMA){
                    NET_STATUS.MOBILE.setSupType(NET_STATUS.MOBILE_STATUS._3G);
                }else{
                    NET_STATUS.MOBILE.setSupType(NET_STATUS.MOBILE_STATUS.UNKNOW);
                }
        }
    }
    /**
     * Returns the status without caching it; use refreshStatus to make the is* helpers reflect it.
     */
    public static NET_STATUS detectNetStatus(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        NET_STATUS status;
        if (info != null) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                // The subtype is recorded before MOBILE is returned, so readers of MOBILE see the
                // current radio generation.
                updateMobileSubtype(NET_STATUS.MOBILE, info);
                status = NET_STATUS.MOBILE;
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                status = NET_STATUS.WIFI;
            } else {
                // A connected network that is neither mobile nor Wi-Fi is reported as NO.
                status = NET_STATUS.NO;
            }
        } else {
            status = NET_STATUS.NO;
        }

        return status;
    }
    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            List resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                // Only the first matching activity is used; naming its class makes the intent
                // explicit, so it goes straight to that app.
                ResolveInfo resolveInfo = (ResolveInfo)resolveInfos.get(0);
                if (resolveInfo.activityInfo != null) {
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    SafeActivityStarter.startActivitySafely(context, intent);
                }
            } else {
                // The toast appears only when nothing resolves; a null PackageManager or null
                // activityInfo ends silently.
                Toast.makeText(context, "have no browse software..", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * 多次请求ping指定地址，计算平均时耗
     *
     * @param writeUrls 地址
     */
    public static long measureAverageLatency(String[] writeUrls) {
        // Null or empty input throws instead of returning -1, so -1 always means every URL failed.
        if (writeUrls == null || writeUrls.length < 1) {
            throw new RuntimeException("urls is empty!");
        }
        long result = 0, sucTime = 0, time;
        for (String writeUrl : writeUrls) {
            time = measurePing(writeUrl);
            // Only strictly positive times count, so failures (-1) and 0 ms results stay out of
            // both sum and count; times 30, -1, 50 give (30+50)/2 = 40, and integer division turns
            // 30 and 45 into 37.
            if (time > 0) {
                result += time;
                sucTime++;
            }
        }
        return sucTime > 0 ? result / sucTime : -1;
    }

    public static String resolveHostAddress(String url){
        // "-1" is the failure sentinel; measurePing compares against this exact string.
        String hostAddress = "-1";
        try {
            URL parsedUrl = new URL(url);
            parsedUrl.getHost();
            // Only the host is resolved, so any port or path in the URL is dropped; the lookup is
            // a blocking network call.
            InetAddress inetAddress = InetAddress.getByName(parsedUrl.getHost());
            hostAddress = inetAddress.getHostAddress();
        }catch (UnknownHostException e){
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return hostAddress;
    }
    /**
     * @param writeUrl 地址
     * @return io流时耗
     */
    private static long measurePing(String writeUrl) {
        long result = 0;
        Socket writeSocket = null;
        DataOutputStream writeOut = null;
        DataInputStream writeIn  = null;
        try {
            String address = resolveHostAddress(writeUrl);
            if("-1".equals(address)){
                result = -1;
            } else {
                // The start time is held in result itself, so the timing covers the connect and
                // the stream setup plus the closes, but not the DNS lookup above.
                result = System.currentTimeMillis();
                // Always connects to port 80, whatever scheme or port the URL names.
                writeSocket = new Socket(address, 80);
                writeOut = new DataOutputStream(writeSocket.getOutputStream());
                writeIn = new DataInputStream(writeSocket.getInputStream());
            }
        } catch (UnknownHostException e) {
            Logger.logInfo("socket", Log.getStackTraceString(e));
            result = -1;
        } catch (IOException e) {
            Logger.logInfo("socket", Log.getStackTraceString(e));
            result = -1;
        } catch (Exception e) {
            if (e instanceof SocketException) {
                result = -1;
            }
            Logger.logInfo("socket", Log.getStackTraceString(e));
            result = -1;
        } finally {
            if (null != writeSocket) {
                try {
                    writeSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != writeOut) {
                try {
                    writeOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != writeIn) {
                try {
                    writeIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every failure path left result at -1, so only success is turned into elapsed time: a
        // start of 1000 and a finish of 1042 give 42 ms.
        if (result >= 0) {
            result = System.currentTimeMillis() - result;
        }
        Logger.logError("socket", writeUrl + "net time==" + result);
        return result;
    }
    /**
     * 获取当前wifi 信号强度
     */
    public static int getWifiSignalLevel(Context context){

        // Stays -1 when there is no associated access point (null BSSID) or when the lookup
        // throws.
        int level = -1;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        try {

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo.getBSSID() != null){

                // The RSSI is bucketed into 5 levels, so a successful result is 0 to 4, with
                // higher meaning a stronger signal.
                level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            }
        }catch(Exception e){

            Logger.logInfo(android.util.Log.getStackTraceString(e));
        }

        return level;
    }

}
