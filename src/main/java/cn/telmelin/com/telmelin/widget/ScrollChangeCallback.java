/*
 * Receives the new left and top scroll offsets, followed by the old ones.
 */
package cn.telmelin.com.telmelin.widget;

/**
 * Told by RLScrollView whenever its scroll position changes.
 */
public interface ScrollChangeCallback {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
