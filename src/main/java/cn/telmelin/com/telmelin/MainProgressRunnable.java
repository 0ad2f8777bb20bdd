/*
 * Sets the wave view's progress to the activity's usagePercent as it stands at the moment this
 * runs.
 */
package cn.telmelin.com.telmelin;

class MainProgressRunnable implements Runnable {
    final MainActivity activity;

    MainProgressRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.waveView.setProgress(activity.usagePercent);
    }
}
