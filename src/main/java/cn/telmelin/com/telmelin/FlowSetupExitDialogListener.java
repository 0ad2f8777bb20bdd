/*
 * Dialog button handler for the flow setup screen that dismisses the dialog and then finishes the
 * setup activity, whichever button was pressed.
 */
package cn.telmelin.com.telmelin;

import android.content.DialogInterface;

class FlowSetupExitDialogListener implements DialogInterface.OnClickListener {
    final FlowSetupActivity activity;

    FlowSetupExitDialogListener(FlowSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
