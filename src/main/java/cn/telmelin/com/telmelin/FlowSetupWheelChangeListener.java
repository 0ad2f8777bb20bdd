/*
 * Forwards changes of the setup wheel to the activity's handler as message 0, which carries the
 * new value as an Integer.
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.widget.wheelview.WheelChangeCallback;
import cn.telmelin.com.telmelin.widget.wheelview.WheelView;

class FlowSetupWheelChangeListener implements WheelChangeCallback {
    final FlowSetupActivity activity;

    FlowSetupWheelChangeListener(FlowSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Pending 0 messages are removed first, so a quick spin leaves only the latest change in
        // the queue.
        activity.handler.removeMessages(0);
        activity.handler.sendMessage(activity.handler.obtainMessage(0, Integer.valueOf(newValue)));
    }
}
