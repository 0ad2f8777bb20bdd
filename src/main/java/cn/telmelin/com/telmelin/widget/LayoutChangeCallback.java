package cn.telmelin.com.telmelin.widget;

/**
 * Told by RLScrollView whenever its scroll position changes.
 */
public interface LayoutChangeCallback {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}
