/*
 * Runs when the result panel's slide-out animation ends. It hides the panel, puts its speed number
 * back to "0" and clears the activity's resultHiding flag.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;
import android.widget.TextView;

import com.cmcm.flowmonitor.R;

class ResultHideRunnable implements Runnable {
    final SpeedTestActivity activity;
    final View resultView;

    ResultHideRunnable(SpeedTestActivity activity, View resultView) {
        this.activity = activity;
        this.resultView = resultView;
    }

    @Override
    public void run() {
        resultView.setVisibility(View.INVISIBLE);
        ((TextView) resultView.findViewById(R.id.speed_result_txt)).setText("0");
        // Clearing the flag lets SpeedTestActivity.hideResult run again; until then it returns at
        // once.
        this.activity.resultHiding = false;
    }
}
