/*
 * Posts a LayerResetRunnable once a dashboard animation ends, so the dashboard's layer type is
 * reset on its own thread.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

import android.animation.Animator;
import android.os.Handler;

class LayerResetAnimatorListener implements Animator.AnimatorListener {
    final SpeedDashboard dashboard;

    LayerResetAnimatorListener(SpeedDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Handler h = dashboard.getHandler();
        // getHandler returns null while the view is detached, and then nothing is posted.
        if (h != null) {
            h.post(new LayerResetRunnable(this));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

}
