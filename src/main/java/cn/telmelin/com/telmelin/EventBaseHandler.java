/*
 * Passes each Message to the activity's handleMessage, and uses the default Handler behavior only
 * when the activity returns false.
 */
package cn.telmelin.com.telmelin;

import android.os.Handler;
import android.os.Message;

class EventBaseHandler extends Handler {
    final EventBaseFragmentActivity activity;

    EventBaseHandler(EventBaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (!this.activity.handleMessage(message)) {
            super.handleMessage(message);
        }
    }
}
