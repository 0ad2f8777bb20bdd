/*
 * Pushes each animated speed into the dashboard's needle, ticks, gauge and progress parts, then
 * redraws the dashboard.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

import android.animation.ValueAnimator;

class SpeedAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SpeedDashboard dashboard;

    SpeedAnimatorUpdateListener(SpeedDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires the animator to yield Integer values; a Float value would throw
        // ClassCastException.
        int currentValue = (int) valueAnimator.getAnimatedValue();
        // Consecutive frames with the same int value skip all four updates and the redraw.
        if (currentValue != dashboard.currentValue) {
            dashboard.currentValue = currentValue;
            dashboard.needle.setValue(dashboard.currentValue);
            dashboard.ticks.setValue(dashboard.currentValue);
            dashboard.gauge.setValue(dashboard.currentValue);
            dashboard.progress.setValue(dashboard.currentValue);
            dashboard.invalidate();
        }
    }
}
