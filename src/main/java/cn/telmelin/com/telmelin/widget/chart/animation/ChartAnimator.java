/*
 * Holds two phase values that drawing code can scale by. Both start at 1, so a chart that is never
 * animated draws in full. animateX or animateY resets one phase to 0 and runs a ValueAnimator that
 * raises it back to 1 over the given time.
 */
package cn.telmelin.com.telmelin.widget.chart.animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Animates the drawn share of a chart: phaseX along the x axis, phaseY along the y axis, both
 * from 0 to 1, redrawing the chart on every step.
 */
public class ChartAnimator {
    private final View chart;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public ChartAnimator(View chart) {
        this.chart = chart;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }

    public void animateX(int durationMillis) {
        // Reset before the animator starts, so the very next frame already draws from 0.
        phaseX = 0f;
        start(true, durationMillis);
    }

    public void animateY(int durationMillis) {
        phaseY = 0f;
        start(false, durationMillis);
    }

    private void start(final boolean xAxis, int durationMillis) {
        // ValueAnimator's default interpolator applies, so the phase does not rise at an even
        // rate.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(durationMillis);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (xAxis) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                // postInvalidate, unlike invalidate, may be called from any thread.
                chart.postInvalidate();
            }
        });
        anim.start();
    }
}
