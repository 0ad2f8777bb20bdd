package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.widget.LayoutChangeCallback;

class MainLayoutChangeListener implements LayoutChangeCallback {
    final MainActivity activity;

    MainLayoutChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any size change re-records which cards are visible. The sizes themselves are not used.
        activity.recordVisibleCards();
    }
}
