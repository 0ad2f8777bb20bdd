/*
 * Runs when the user cancels the progress dialog opened from the OK button. It clears both pending
 * timeouts and resets the connecting flag and saved password, so later broadcasts no longer count
 * as this attempt, then reports failure reason 3.
 */
package cn.telmelin.com.telmelin.wifi;

import android.content.DialogInterface;

import com.cm.kinfoc.report.WifiShareReport;

class ConnectCancelListener implements DialogInterface.OnCancelListener {

    final WifiActivity activity;

    ConnectCancelListener(WifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.timeoutHandler.removeMessages(WifiActivity.MSG_TIMEOUT_FOR_DISCONNECT);
        activity.timeoutHandler.removeMessages(WifiActivity.MSG_TIMEOUT_FOR_CONFIG);
        activity.connecting = false;
        activity.savedPassword = null;

        new WifiShareReport().setEntry(1).setResult(2).setFailReason(3).setAction(1).report();
    }
}
