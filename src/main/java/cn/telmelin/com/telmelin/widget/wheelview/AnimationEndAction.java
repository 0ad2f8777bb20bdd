/*
 * Adapts view animation callbacks to Runnables: each callback queues its matching action with
 * View.post. The action therefore runs later on the view's UI thread, not inside the callback.
 */
package cn.telmelin.com.telmelin.widget.wheelview;

import android.view.View;
import android.view.animation.Animation;

/**
 * Runs the given actions on the animated view's thread when its animation starts, ends or
 * repeats; a null action is skipped.
 */
public class AnimationEndAction implements Animation.AnimationListener {
    private final View view;
    private final Runnable startAction;
    private final Runnable endAction;
    private final Runnable repeatAction;

    public AnimationEndAction(View view) {
        // With every action null, all three callbacks do nothing.
        this(view, null, null, null);
    }

    public AnimationEndAction(View view, Runnable startAction, Runnable endAction, Runnable repeatAction) {
        this.view = view;
        this.startAction = startAction;
        this.endAction = endAction;
        this.repeatAction = repeatAction;
    }

    private void post(Runnable action) {
        if (action != null) {
            // Queued, so the action runs after the callback returns and in the order the actions
            // were posted.
            view.post(action);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        post(startAction);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        post(endAction);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        post(repeatAction);
    }
}
