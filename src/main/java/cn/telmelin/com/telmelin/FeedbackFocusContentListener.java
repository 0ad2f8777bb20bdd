package cn.telmelin.com.telmelin;

import android.content.DialogInterface;

class FeedbackFocusContentListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    FeedbackFocusContentListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before focus moves to connectEdit.
        dialog.dismiss();
        activity.connectEdit.requestFocus();
    }
}
