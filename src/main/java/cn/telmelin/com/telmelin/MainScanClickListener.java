/*
 * On click, calls CaptureActivity.b with the main activity and then sends action 12 through the
 * activity's reporter.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

class MainScanClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainScanClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CaptureActivity.b(activity);
        activity.reporter.setAction(12).report();
    }
}
