/*
 * Click handler that finishes the owning DayAppDataActivity on any click, whatever view was
 * clicked.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    final DayAppDataActivity activity;

    CloseActivityClickListener(DayAppDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
