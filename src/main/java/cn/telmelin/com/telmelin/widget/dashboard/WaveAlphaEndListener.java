/*
 * Posts a WaveAlphaEndRunnable to the wave view's handler once the alpha animation ends.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

import android.animation.Animator;
import android.os.Handler;

class WaveAlphaEndListener implements Animator.AnimatorListener {
    final WaveLineView view;

    WaveAlphaEndListener(WaveLineView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Handler h = view.getHandler();
        // getHandler returns null while the view is detached, and then nothing is posted.
        if (h != null) {
            h.post(new WaveAlphaEndRunnable(this));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
