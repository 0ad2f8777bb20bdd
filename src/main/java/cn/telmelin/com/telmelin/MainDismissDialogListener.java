/*
 * Dialog button handler for the main screen that only dismisses the dialog, whichever button was
 * pressed.
 */
package cn.telmelin.com.telmelin;

import android.content.DialogInterface;

class MainDismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
