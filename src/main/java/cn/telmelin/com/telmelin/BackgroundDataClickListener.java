package cn.telmelin.com.telmelin;

import android.view.View;

class BackgroundDataClickListener implements View.OnClickListener {
    BackgroundDataClickListener(BackgroundDataActivity outer) {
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
