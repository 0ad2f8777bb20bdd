package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.widget.ScrollChangeCallback;

class MainLayoutChangeListener implements ScrollChangeCallback {
    final MainActivity activity;

    MainLayoutChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Any scroll change re-records which cards are visible. The positions themselves are not used.
        activity.recordVisibleCards();
    }
}
