/*
 * Closes the MonthAppDataActivity it holds by calling finish() whenever the attached view is
 * clicked.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

class MonthAppDataCloseListener implements View.OnClickListener {
    MonthAppDataCloseListener(MonthAppDataActivity outer) {
        act = outer;
    }

    public void onClick(View view) {
        act.finish();
    }

    private final MonthAppDataActivity act;
}
