/*
 * Click handler for the cancel button of the mobile-data warning dialog: it only dismisses the
 * dialog, and no test starts.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;

import cn.telmelin.com.telmelin.widget.CommonDialog;

class CancelClickListener implements View.OnClickListener {
   final SpeedTestActivity activity;
   final CommonDialog dialog;

    CancelClickListener(SpeedTestActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
