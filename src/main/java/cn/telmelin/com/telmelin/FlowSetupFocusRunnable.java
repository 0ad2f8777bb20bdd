/*
 * Gives focus to the limit field, moves the cursor to the end of its text and asks the input
 * method to show the soft keyboard for that field.
 */
package cn.telmelin.com.telmelin;

import android.view.inputmethod.InputMethodManager;

class FlowSetupFocusRunnable implements Runnable {
    final FlowSetupActivity activity;

    FlowSetupFocusRunnable(FlowSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.limitEdit.requestFocus();
        // A null text puts the cursor at 0. For example, the text "500" puts it at position 3.
        activity.limitEdit.setSelection(activity.limitEdit.getText() == null ? 0 : activity.limitEdit.getText().length());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
        imm.showSoftInput(activity.limitEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
