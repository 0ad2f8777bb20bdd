package cn.telmelin.com.telmelin;

import android.animation.Animator;
import android.view.View;

class MainDrawerAnimationListener implements Animator.AnimatorListener {
    final MainDrawerClickListener parent;

    MainDrawerAnimationListener(MainDrawerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Once gone, the slid-out guide takes no layout space or touches. A cancelled
        // animation leaves it visible.
        parent.activity.guideLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
