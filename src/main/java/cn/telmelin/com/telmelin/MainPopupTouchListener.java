/*
 * On any touch, dismisses the main menu popup if it exists and is showing. It always returns true,
 * so every touch is consumed.
 */
package cn.telmelin.com.telmelin;

import android.view.MotionEvent;
import android.view.View;

class MainPopupTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MainPopupTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.menuPopup != null && activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
        }
        return true;
    }
}
