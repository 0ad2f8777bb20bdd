package cn.telmelin.com.telmelin;

import android.animation.Animator;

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
        // 8 is View.GONE, so the slid-out guide stops taking layout space and touches. A cancelled
        // animation leaves it visible.
        parent.activity.guideLayout.setVisibility(8);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
