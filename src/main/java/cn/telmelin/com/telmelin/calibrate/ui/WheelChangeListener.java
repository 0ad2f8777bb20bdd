/*
 * Receives wheel changes and forwards them to the main thread through SummaryUpdateHandler. Each
 * change drops any still-queued message 0 before sending a new one, so rapid scrolling leaves at
 * most one pending summary update.
 */
package cn.telmelin.com.telmelin.calibrate.ui;

import android.os.Handler;
import android.os.Looper;

import cn.telmelin.com.telmelin.widget.wheelview.WheelChangeCallback;
import cn.telmelin.com.telmelin.widget.wheelview.WheelView;

class WheelChangeListener implements WheelChangeCallback {
    final SIMInfoSettingFragment fragment;
    Handler handler;

    WheelChangeListener(SIMInfoSettingFragment fragment) {
        this.fragment = fragment;
        this.handler = new SummaryUpdateHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        handler.removeMessages(0);
        handler.sendMessage(handler.obtainMessage(0, Integer.valueOf(newValue)));
    }
}
