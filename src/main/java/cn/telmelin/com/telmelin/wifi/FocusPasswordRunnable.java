/*
 * Posted with a 500 ms delay by connectToSavedNetwork when no stored password exists, so the user
 * can type one straight away.
 */
package cn.telmelin.com.telmelin.wifi;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class FocusPasswordRunnable implements Runnable {

    final WifiActivity activity;

    FocusPasswordRunnable(WifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focus comes first, since showSoftInput targets the view that holds input focus.
        activity.passwordEdit.requestFocus();

        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.passwordEdit,
                InputMethodManager.SHOW_IMPLICIT);
    }
}
