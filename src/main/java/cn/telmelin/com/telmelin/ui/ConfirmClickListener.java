/*
 * Click handler for the confirm button of the mobile-data warning dialog: it starts the speed test
 * on the activity, then dismisses the dialog.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;

import cn.telmelin.com.telmelin.widget.CommonDialog;

class ConfirmClickListener implements View.OnClickListener {
   final SpeedTestActivity activity;
   final CommonDialog dialog;

    ConfirmClickListener(SpeedTestActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The test is started before the dialog is dismissed.
        activity.startTest();
        dialog.dismiss();
    }
}
