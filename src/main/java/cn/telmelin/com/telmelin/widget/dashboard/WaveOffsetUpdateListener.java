/*
 * Moves both waves of the wave view by the animated offset and redraws the view.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

import android.animation.ValueAnimator;

class WaveOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WaveLineView view;

    WaveOffsetUpdateListener(WaveLineView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float offset = (Float) valueAnimator.getAnimatedValue();
        view.frontWave.setOffset(offset);
        // The back wave trails the front by 60, e.g. offset 100 puts it at 40.
        view.backWave.setOffset(offset - 60f);
        view.invalidate();
    }
}
