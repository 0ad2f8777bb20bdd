/*
 * setCurrentItem calls it only when the clamped value actually changes.
 */
package cn.telmelin.com.telmelin.widget.wheelview;

/**
 * Told by a WheelView when its current item changes.
 */
public interface WheelChangeCallback {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
