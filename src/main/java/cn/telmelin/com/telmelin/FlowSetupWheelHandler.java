/*
 * On message 0, writes the day wheel's current item into the end-day view as text. Other message
 * codes are ignored.
 */
package cn.telmelin.com.telmelin;

import android.os.Handler;
import android.os.Message;

class FlowSetupWheelHandler extends Handler {
    final FlowSetupActivity activity;

    FlowSetupWheelHandler(FlowSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The value comes from the wheel itself, not from msg.obj, so the text shows where
                // the wheel is when the message runs.
                int selected = activity.dayWheel.getCurrentItem();
                activity.endDayView.setText(String.valueOf(selected));
                break;
        }
    }
}
