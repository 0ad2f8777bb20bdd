/*
 * Dialog button handler whose click only dismisses the dialog passed in at construction, whatever
 * view was clicked.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.widget.CommonDialog;

class SetupDismissListener implements View.OnClickListener {
    final SetupActivity activity;
    final CommonDialog dialog;

    SetupDismissListener(SetupActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
