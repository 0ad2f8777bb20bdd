/*
 * Touch handler that closes BackgroundDataActivity's menu popup when it exists and is showing.
 */
package cn.telmelin.com.telmelin;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener {
    final BackgroundDataActivity activity;

    DismissPopupTouchListener(BackgroundDataActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (activity.menuPopup != null && activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
        }
        // Returning true consumes every touch, so the touched view's own touch handling does not
        // run.
        return true;
    }
}
