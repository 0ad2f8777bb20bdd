/*
 * Opens the save-traffic screen with the activity's totalFlowRatio, then sends action 8 through
 * the reporter and reports the Click_Archive_Card event.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

class MainArchiveClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainArchiveClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SaveTrafficActivity.start(activity, activity.totalFlowRatio);
        activity.reporter.setAction(8).report();
        activity.reportEvent("Click_Archive_Card");
    }
}
