/*
 * Opens the setup screen with argument 0, then sends action 10 through the reporter and reports
 * the Click_Setting_Card event.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

class MainSettingClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainSettingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SetupActivity.start(activity, 0);
        activity.reporter.setAction(10).report();
        activity.reportEvent("Click_Setting_Card");
    }
}
