/*
 * Handles the two timeouts WifiActivity posts. When the disconnect wait or the connect wait runs
 * out, it ends the attempt by clearing the saved password and connecting flag, dismissing the
 * progress dialog, showing the timeout error and reporting failure reason 2. It runs on the main
 * looper it was created on in onCreate, so it can touch the activity's views directly.
 */
package cn.telmelin.com.telmelin.wifi;

import android.os.Handler;
import android.os.Message;

import com.cm.kinfoc.report.WifiShareReport;
import com.cmcm.flowmonitor.R;

class WifiTimeoutHandler extends Handler {

    final WifiActivity activity;

    WifiTimeoutHandler(WifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case WifiActivity.MSG_TIMEOUT_FOR_DISCONNECT:
                activity.savedPassword = null;
                activity.connecting = false;

                if (activity.progressHelper != null) {
                    activity.progressHelper.dismiss();
                }

                activity.showErrorDialog(activity.getResources().getString(R.string.wifi_connect_fail_timeout));

                new WifiShareReport().setEntry(1).setResult(2).setFailReason(2).setAction(1).report();

                break;
            case WifiActivity.MSG_TIMEOUT_FOR_CONFIG:
                activity.savedPassword = null;
                activity.connecting = false;
                if (activity.progressHelper != null) {
                    activity.progressHelper.dismiss();
                }

                // Unlike the disconnect timeout, this one also drops the half-made connection so
                // the device stops trying.
                activity.wifiManager.disconnect();
                activity.showErrorDialog(activity.getResources().getString(R.string.wifi_connect_fail_timeout));

                new WifiShareReport().setEntry(1).setResult(2).setFailReason(2).setAction(1).report();
                break;
        }
    }
}
