/*
 * Finishes the firewall screen on any click of the view this listener is attached to.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

class FireWallCloseListener implements View.OnClickListener {
    final FireWallActivity activity;

    FireWallCloseListener(FireWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
