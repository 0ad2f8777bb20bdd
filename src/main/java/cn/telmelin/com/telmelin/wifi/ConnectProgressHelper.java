/*
 * Builds and shows an indeterminate progress dialog and keeps it so dismiss can close it later.
 * Each show replaces the kept dialog, so dismiss reaches only the latest one.
 */
package cn.telmelin.com.telmelin.wifi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.cmcm.flowmonitor.R;

/**
 * The cancelable "connecting" dialog shown while WifiActivity reconnects to the network.
 */
class ConnectProgressHelper {
    private ProgressDialog dialog;

    void show(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.wifi_connecting));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        // Back still cancels the dialog and runs the listener, but a stray touch outside it does
        // not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    void dismiss() {
        // Calling dismiss before any show, or a second time, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
