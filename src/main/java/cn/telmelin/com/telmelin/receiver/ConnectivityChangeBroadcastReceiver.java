/*
 * Turns system network broadcasts into app-wide state changes. A wifi signal change becomes an
 * IndexHolder level event sent through NetworkUtils. A wifi link reaching CONNECTED starts
 * LocalService's wifi check. A connectivity change compares the freshly detected status with the
 * one stored in GApplication; when they differ, it runs the handler for the network being left and
 * then the one for the network being joined, and each handler stores the new status and starts or
 * stops the VPN. TestService.sendDayEnd follows every connectivity broadcast.
 */
package cn.telmelin.com.telmelin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.event.IndexHolder;
import cn.telmelin.com.telmelin.service.LocalService;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.util.NetworkUtils;

import com.cm.crash.CrashUploader;

public class ConnectivityChangeBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if(WifiManager.RSSI_CHANGED_ACTION.equals(action)){
            // The level comes from the current wifi state read through the application context,
            // not from the intent's extras.
            int level = NetworkUtils.getWifiSignalLevel(GApplication.getAppContext());
            NetworkUtils.dispatch(new IndexHolder(level));
        }else if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)){
            NetworkInfo networkinfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only CONNECTED starts the check; every other state, and an intent without the extra,
            // is only logged.
            if (networkinfo != null && networkinfo.getState() == State.CONNECTED){
                LocalService.startWifiCheck(context);
            }
            Logger.logDebug("netWorkreceiver", "action:" + action);
        }else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NET_STATUS status = NetworkUtils.detectNetStatus(context);
            NET_STATUS oldStatus = GApplication.getNetStatus();
            // Leaving runs before joining, so the joining handler's setNetStatus is the last
            // write. For example, MOBILE to WIFI runs restartTestFromMobile (stores WIFI, stops
            // the VPN, reports MOBILE as changed), then handleWifiConnected (stores WIFI again,
            // stops the VPN, starts the crash upload). A status other than MOBILE or WIFI matches
            // no case.
            if(status != oldStatus){
                switch (oldStatus){
                    case MOBILE:
                        restartTestFromMobile(context,status);
                        break;
                    case WIFI:
                        restartTestFromWifi(context,status);
                        break;
                }
                switch (status){
                    case MOBILE:
                        handleMobileConnected(context);
                        break;
                    case WIFI:
                        handleWifiConnected(context);
                        break;
                }
            }
            // Sent for every connectivity broadcast, whether or not the status changed.
            TestService.sendDayEnd(context);
        }
    }

    private void handleWifiConnected(Context context) {
        GApplication.setNetStatus(NET_STATUS.WIFI);
        stopVpnIfNeeded(context);
        CrashUploader.getInstance().startUpload();
    }

    private void handleMobileConnected(Context context) {
        GApplication.setNetStatus(NET_STATUS.MOBILE);
        startVpnIfNeeded(context);
        TestService.sendGetMobileIfaceName(context);
    }

    /**
     * The status passed to TestService is the network being left, not the new one in status.
     */
    private void restartTestFromWifi(Context context, NET_STATUS status){
        GApplication.setNetStatus(status);
        stopVpnIfNeeded(context);
        TestService.sendNetworkChanged(context, NET_STATUS.WIFI);
    }

    private void restartTestFromMobile(Context context, NET_STATUS status){
        GApplication.setNetStatus(status);
        stopVpnIfNeeded(context);
        TestService.sendNetworkChanged(context, NET_STATUS.MOBILE);
    }

    private void stopVpnIfNeeded(Context context){
        CommonUtil.stopVpnIfNeeded(context);
    }

    private void startVpnIfNeeded(Context context){
        CommonUtil.startVpnIfNeeded(context);
    }
}
