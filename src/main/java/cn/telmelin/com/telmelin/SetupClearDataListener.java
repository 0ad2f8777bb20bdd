/*
 * Dialog button handler that opens the system settings page for this app's own package through
 * PackageUtils.openAppSettings, then dismisses the dialog.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.util.PackageUtils;
import cn.telmelin.com.telmelin.widget.CommonDialog;

class SetupClearDataListener implements View.OnClickListener {
    final SetupActivity activity;
    final CommonDialog dialog;

    SetupClearDataListener(SetupActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PackageUtils.openAppSettings(activity, activity.getPackageName());
        dialog.dismiss();
    }
}
