/*
 * Callback for each signal level that SignalMonitor dispatches, whether measured or fixed.
 */
package cn.telmelin.com.telmelin.util;

public interface SignalLevelListener {
    void onSignalLevelChanged(int level);
}
