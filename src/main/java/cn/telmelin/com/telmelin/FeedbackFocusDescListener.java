/*
 * Dialog button handler for FeedbackActivity; for any button, since which is never read, it closes
 * the dialog and gives descEdit the input focus.
 */
package cn.telmelin.com.telmelin;

import android.content.DialogInterface;

class FeedbackFocusDescListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    FeedbackFocusDescListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before focus moves to the description field.
        dialog.dismiss();
        activity.descEdit.requestFocus();
    }
}
