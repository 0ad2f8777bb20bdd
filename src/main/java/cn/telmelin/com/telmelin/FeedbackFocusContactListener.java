/*
 * Dialog button handler for FeedbackActivity; for any button, since which is never read, it closes
 * the dialog and focuses contactEdit.
 */
package cn.telmelin.com.telmelin;

import android.content.DialogInterface;

class FeedbackFocusContactListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    FeedbackFocusContactListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before focus moves to contactEdit.
        dialog.dismiss();
        activity.contactEdit.requestFocus();
    }
}
