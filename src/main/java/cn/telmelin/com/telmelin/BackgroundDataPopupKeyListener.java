/*
 * Key listener for the background-data menu popup: a menu or back key-down dismisses the popup if
 * it is showing, and menu presses are debounced. Only a menu key-down returns true, so other keys
 * and all key-ups go to default handling.
 */
package cn.telmelin.com.telmelin;

import android.view.KeyEvent;
import android.view.View;

class BackgroundDataPopupKeyListener implements View.OnKeyListener {

    final BackgroundDataActivity activity;
    /**
     * Time of the last menu key-down in milliseconds; 0 means there has been none yet.
     */
    private long lastMenuKeyTime;

    BackgroundDataPopupKeyListener(BackgroundDataActivity activity) {
        this.activity = activity;
        lastMenuKeyTime = 0;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result = false;
        // Read once per event, before the key is checked. Example: menu presses at 1000 and 1150
        // ms differ by 150, which is not over 200, so the second press leaves the popup showing.
        long time = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A menu press within 200 ms of the previous one does not close the popup, though the
            // time still updates.
            if (lastMenuKeyTime == 0 || (time - lastMenuKeyTime > 200)) {
                if (activity.menuPopup.isShowing()) {
                    activity.menuPopup.dismiss();
                }
            }
            lastMenuKeyTime = time;
            // A menu key-down is consumed, but a back key-down is not, so the default back
            // handling still runs.
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.menuPopup.isShowing()) {
                activity.menuPopup.dismiss();
            }
        }
        return result;
    }
    }
