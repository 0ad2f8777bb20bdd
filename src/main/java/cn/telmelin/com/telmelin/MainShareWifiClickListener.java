/*
 * Logs the click, has the main activity check Wi-Fi sharing, then sends action 11 through the
 * reporter.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.util.Logger;

class MainShareWifiClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainShareWifiClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug("main", "click shareWifi");
        activity.checkWifiShare();
        activity.reporter.setAction(11).report();
    }
}
