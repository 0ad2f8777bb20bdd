package cn.telmelin.com.telmelin;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainRefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This click only toggles the menu.
        activity.toggleMenu();
    }
}
