/*
 * Applies each animated fade alpha to the wave view and redraws it.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

import android.animation.ValueAnimator;

class WaveFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WaveLineView view;

    WaveFadeUpdateListener(WaveLineView view) {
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
