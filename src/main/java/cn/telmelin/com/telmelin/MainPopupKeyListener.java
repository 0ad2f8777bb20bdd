/*
 * Handles menu and back key-downs for the main screen's popup. A menu press is always consumed and
 * closes an open popup; a back press closes the popup but lets the key pass on.
 */
package cn.telmelin.com.telmelin;

import android.view.KeyEvent;
import android.view.View;

class MainPopupKeyListener implements View.OnKeyListener {
    /**
     * Time of the last menu key-down, 0 before the first one; menu presses less than 200 ms apart
     * do not dismiss the popup.
     */
    private long lastKeyTime = 0L;
    final MainActivity activity;

    MainPopupKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        long now = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, presses at 1000 ms and 1150 ms are 150 ms apart, so the second one only
            // updates lastKeyTime.
            if (lastKeyTime == 0L || now - lastKeyTime > 200L) {
                if (activity.menuPopup.isShowing()) {
                    activity.menuPopup.dismiss();
                }
            }
            lastKeyTime = now;
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.menuPopup.isShowing()) {
                activity.menuPopup.dismiss();
            }
        }
        return false;
    }
}
