/*
 * Applies each animated alpha to the wave view and redraws it.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

import android.animation.ValueAnimator;

class WaveAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WaveLineView view;

    WaveAlphaUpdateListener(WaveLineView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires the animator to yield Float values.
        float alpha = (Float) valueAnimator.getAnimatedValue();
        view.setAlpha(alpha);
        view.invalidate();
    }
}
