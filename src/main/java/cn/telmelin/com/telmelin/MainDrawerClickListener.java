/*
 * Records in prefs that the splash guide was shown, then slides the guide layout left by its own
 * width over 500 ms. When the slide ends, MainDrawerAnimationListener hides the guide.
 */
package cn.telmelin.com.telmelin;

import android.animation.ObjectAnimator;
import android.view.View;

import cn.telmelin.com.telmelin.util.FlowPrefs;

class MainDrawerClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainDrawerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FlowPrefs.markSplashShown(activity);
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.guideLayout, "x", new float[]{0.0F, -activity.guideLayout.getWidth()});
        animator.setDuration(500L);
        animator.start();
        animator.addListener(new MainDrawerAnimationListener(this));
    }
}
