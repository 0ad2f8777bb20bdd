/*
 * Restores a view to no hardware layer once its animation finishes. It posts a
 * LayerTypeResetRunnable to the view's own handler. If the view has no handler at that moment, for
 * example when it is detached, nothing is reset.
 */
package cn.telmelin.com.telmelin.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class AnimEndListener implements Animation.AnimationListener {
    /**
     * Read by LayerTypeResetRunnable, which resets this view's layer type.
     */
    View view;
    final SpeedTestActivity activity;

    AnimEndListener(SpeedTestActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Handler handler = view.getHandler();
        if (handler != null) {
            // Posting defers the reset until after the current animation callback has returned.
            handler.post(new LayerTypeResetRunnable(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
