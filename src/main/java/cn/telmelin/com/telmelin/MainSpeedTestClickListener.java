/*
 * Records the speed-test card click in prefs, reports the Click_TestSpeed_Card event, opens the
 * speed test screen with argument 1 and then sends action 7 through the reporter.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.ui.SpeedTestActivity;
import cn.telmelin.com.telmelin.util.FlowPrefs;

class MainSpeedTestClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainSpeedTestClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FlowPrefs.markMainTestSpeedCardClick(activity);
        activity.reportEvent("Click_TestSpeed_Card");
        SpeedTestActivity.start(activity, 1);
        activity.reporter.setAction(7).report();
    }
}
