/*
 * Closes the BackgroundDataActivity it holds by calling finish() whenever the attached view is
 * clicked.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

class BackgroundDataCloseListener implements View.OnClickListener {
    BackgroundDataCloseListener(BackgroundDataActivity outer) {
        act = outer;
    }

    public void onClick(View view) {
        act.finish();
    }

    private final BackgroundDataActivity act;
}
