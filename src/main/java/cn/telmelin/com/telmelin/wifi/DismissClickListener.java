/*
 * Button listener for showErrorDialog that only closes the dialog it belongs to.
 */
package cn.telmelin.com.telmelin.wifi;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final WifiActivity activity;

    DismissClickListener(WifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }
}
