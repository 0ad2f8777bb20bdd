/*
 * Click listener that routes every tap on its view to BackgroundDataActivity.toggleMenu; it holds
 * only the activity reference given at construction.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

class BackgroundDataMenuClickListener implements View.OnClickListener {
    BackgroundDataMenuClickListener(BackgroundDataActivity outer) {
        act = outer;
    }

    /**
     * Every click forwards to toggleMenu; the clicked view is ignored.
     */
    public void onClick(View view) {
        act.toggleMenu();
    }

    private final BackgroundDataActivity act;
}
