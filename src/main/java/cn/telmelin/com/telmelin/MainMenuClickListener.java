/*
 * Click listener holding MainActivity; a click on any view it is attached to calls toggleMenu.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This click only toggles the menu.
        activity.toggleMenu();
    }
}
