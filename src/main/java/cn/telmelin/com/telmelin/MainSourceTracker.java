/*
 * Reports how the main screen was launched. It reads the ":source" int extra from the activity's
 * intent, which falls back to 1 when the extra is absent.
 */
package cn.telmelin.com.telmelin;

import android.content.Intent;

import com.cm.kinfoc.report.LaunchSourceReport;

class MainSourceTracker implements Runnable {
    final MainActivity activity;

    MainSourceTracker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent data = activity.getIntent();
        int source = data.getIntExtra(":source", 1);
        new LaunchSourceReport().setSource(source).report();
    }
}
