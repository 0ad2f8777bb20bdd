/*
 * Runs app-bookkeeping requests one at a time on an IntentService worker thread. Static start
 * helpers build explicit intents whose actions are prefixed with the variant's package name, and
 * onHandleIntent dispatches on that action. Package add and remove update UidTable,
 * AppNetPolicyCache and LocalStorage; speed test start and stop go to SpeedTestManager; the wifi
 * check tests reachability once per SSID and stores the result through WifiCheckManager.
 */
package cn.telmelin.com.telmelin.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.service.speedtest.SpeedTestManager;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.AppVariant;
import cn.telmelin.com.telmelin.wifi.WifiCheckManager;
import cn.telmelin.com.telmelin.wifi.WifiNetwork;

import java.util.concurrent.ExecutorService;

public class LocalService extends IntentService {

    /**
     * The prefix comes from AppVariant, so each build variant gets its own action strings.
     */
    private static final String PACKAGE_PREFIX = AppVariant.getAppPackageName();
    private static final String ACTION_PACKAGE_ADDED = PACKAGE_PREFIX + ".ACTION_PACKAGE_ADDED";
    private static final String ACTION_PACKAGE_REMOVED = PACKAGE_PREFIX + ".ACTION_PACKAGE_REMOVED";
    private static final String ACTION_START_SPEED_TEST = PACKAGE_PREFIX + ".ACTION_START_SPEED_TEST";
    private static final String ACTION_STOP_SPEED_TEST = PACKAGE_PREFIX + ".ACTION_STOP_SPEED_TEST";
    private static final String ACTION_START_UPDATE_CHECK = PACKAGE_PREFIX + ".ACTION_START_UPDATE_CHECK";
    private static final String ACTION_START_WIFI_CHECK = PACKAGE_PREFIX + ".ACTION_START_WIFI_CHECK";
    ExecutorService executor = null;
    static String defaultTag = "speedtest";


    public LocalService() {
        super("LocalService");
    }

    public static void startPackageAdded(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setClass(context, LocalService.class);
        intent.setAction(ACTION_PACKAGE_ADDED);
        putPackageExtra(intent, packageName);
        context.startService(intent);
    }

    public static void startPackageRemoved(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setClass(context, LocalService.class);
        intent.setAction(ACTION_PACKAGE_REMOVED);
        putPackageExtra(intent, packageName);
        context.startService(intent);
    }

    public static void startSpeedTest(Context context, int requestId) {
        Intent intent = new Intent();
        intent.setClass(context, LocalService.class);
        intent.setAction(ACTION_START_SPEED_TEST);
        // The key is spelled "reqestId", and handleStartSpeedTest reads the same spelling; the two
        // must stay equal.
        intent.putExtra("reqestId", requestId);
        context.startService(intent);
    }

    public static void stopSpeedTest(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LocalService.class);
        intent.setAction(ACTION_STOP_SPEED_TEST);
        context.startService(intent);
    }

    public static void startWifiCheck(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LocalService.class);
        intent.setAction(ACTION_START_WIFI_CHECK);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PACKAGE_REMOVED.equals(action)) {
                handlePackageRemoved(intent);
            } else if (ACTION_PACKAGE_ADDED.equals(action)) {
                handlePackageAdded(intent);
            } else if (ACTION_START_SPEED_TEST.equals(action)) {
                handleStartSpeedTest(intent);
            } else if (ACTION_STOP_SPEED_TEST.equals(action)) {
                handleStopSpeedTest(intent);
            } else if (ACTION_START_UPDATE_CHECK.equals(action)) {
                handleUpdateCheck(intent);
            } else if (ACTION_START_WIFI_CHECK.equals(action)) {
                handleWifiCheck(intent);
            }
        }
    }

    private static String getPackageExtra(Intent i) {
        // A missing package extra gives "", which both package handlers test with isEmpty.
        return i.hasExtra(":pn") ? i.getStringExtra(":pn") : "";
    }

    private static void putPackageExtra(Intent i, String packageName) {
        i.putExtra(":pn", packageName);
    }

    protected void handlePackageAdded(Intent intent) {
        String pn = getPackageExtra(intent);
        if (!TextUtils.isEmpty(pn)) {
            // UidTable learns the package first, and the uid is then read back from it for the
            // policy entry.
            UidTable.getInstance().onPackageAdded(pn);
            AppNetWorkData appData = new AppNetWorkData();
            appData.pkg = pn;
            appData.uid = UidTable.getInstance().getUid(pn);
            // New apps start with both switches at 1; the true argument marks an added app, where
            // removal passes false.
            appData.mob_switch = 1;
            appData.wifi_switch = 1;
            AppNetPolicyCache.getInstance().updateApp(appData, true);
        }
    }

    protected void handlePackageRemoved(Intent intent) {
        String pn = getPackageExtra(intent);
        // The uid is read before UidTable.onPackageRemoved runs at the end, and it is the value
        // handed to LocalStorage.
        int uid = UidTable.getInstance().getUid(pn);
        if (!TextUtils.isEmpty(pn)) {
            AppNetWorkData appData = new AppNetWorkData();
            appData.pkg = pn;
            appData.uid = UidTable.getInstance().getUid(pn);
            appData.mob_switch = 1;
            appData.wifi_switch = 1;
            AppNetPolicyCache.getInstance().updateApp(appData, false);
            LocalStorage.getInstance().onAppUninstalled(uid);
            UidTable.getInstance().onPackageRemoved(pn);
        }
    }

    protected void handleStopSpeedTest(Intent intent) {
        if (executor != null) {
            // shutdownNow interrupts running tasks, and clearing the field lets a later stop skip
            // this step.
            executor.shutdownNow();
            executor = null;
        }
        SpeedTestManager.getInstance().stop();
    }

    protected void handleStartSpeedTest(Intent intent) {
        // A missing request id gives 0.
        int requestId = intent.getIntExtra("reqestId", 0);
        SpeedTestManager.getInstance().start(requestId);
    }

    protected void handleUpdateCheck(Intent intent) {

    }

    protected void handleWifiCheck(Intent intent){
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if(wifiInfo != null){
            // getSSID() wraps a UTF-8 name in double quotes, so they are removed before the SSID
            // is used as a key.
            String ssid = WifiNetwork.stripQuotes(wifiInfo.getSSID());
            // Each SSID is tested once; after a flag is saved for it, later connections skip the
            // reachability test. The flag is kept under the bare SSID, as the share card reads it.
            if (!WifiCheckManager.getInstance().hasFlag(ssid)){
                // This check runs on the worker thread, not the main thread.
                boolean available = WifiCheckManager.getInstance().isNetworkReachable();

                WifiCheckManager.getInstance().saveFlag(ssid, available);
            }
        }
    }
}
