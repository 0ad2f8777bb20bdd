/*
 * Process-wide helper with two jobs: an HTTP probe that tells whether the internet can be reached,
 * and a boolean flag per key kept in the wifi_check shared preferences. WifiActivity reads the
 * flag to decide whether a network may be shared.
 */
package cn.telmelin.com.telmelin.wifi;

import android.content.Context;

import cn.telmelin.com.telmelin.GApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class WifiCheckManager {
    private static volatile WifiCheckManager instance;
    private final Context context = GApplication.getAppContext();

    /**
     * Double-checked locking on the volatile field creates only one instance, even when several
     * threads ask at once.
     */
    public static WifiCheckManager getInstance() {
        if (instance == null) {
            synchronized (WifiCheckManager.class) {
                if (instance == null) {
                    instance = new WifiCheckManager();
                }
            }
        }
        return instance;
    }

    private WifiCheckManager() {
    }

    /**
     * Blocking GET of a fixed image that returns true only for HTTP 200. Any IOException,
     * including the 5-second connect or 10-second read timeout, gives false. Call it off the main
     * thread.
     */
    public boolean isNetworkReachable() {

            boolean rtnValue = false;
            HttpURLConnection conn = null;

            try {
                URL url = new URL("http://speedcheck.example/bandwidth.gif");
                conn = (HttpURLConnection)url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Charset", "UTF-8");
                rtnValue = 200 == conn.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return rtnValue;

    }

    public void saveFlag(String bssid, boolean flag) {
        // commit writes synchronously and blocks until the preference is saved.
        context.getSharedPreferences("wifi_check", Context.MODE_PRIVATE)
            .edit().putBoolean(bssid, flag).commit();
    }

    /**
     * Missing keys return true, so a network never checked counts as allowed.
     */
    public boolean getFlag(String bssid) {
        return context.getSharedPreferences("wifi_check", Context.MODE_PRIVATE)
                .getBoolean(bssid, true);
    }

    /**
     * Tells a stored value apart from the default, which getFlag cannot do.
     */
    public boolean hasFlag(String bssid) {
        return context.getSharedPreferences("wifi_check", Context.MODE_PRIVATE)
                .contains(bssid);
    }
}
