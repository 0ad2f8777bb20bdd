/*
 * Dialog button handler for the flow setup screen that only dismisses the dialog and leaves the
 * activity open, whichever button was pressed.
 */
package cn.telmelin.com.telmelin;

import android.content.DialogInterface;

class FlowSetupDismissDialogListener implements DialogInterface.OnClickListener {
    final FlowSetupActivity activity;

    FlowSetupDismissDialogListener(FlowSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
