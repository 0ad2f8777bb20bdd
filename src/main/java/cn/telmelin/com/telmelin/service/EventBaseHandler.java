/*
 * Each message goes first to the service's handleMessage, and the default Handler handling runs
 * only when that call returns false.
 */
package cn.telmelin.com.telmelin.service;

import android.os.Handler;
import android.os.Message;

class EventBaseHandler extends Handler {
    final EventBaseService service;

    EventBaseHandler(EventBaseService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!this.service.handleMessage(msg)) {
            super.handleMessage(msg);
        }
    }
}
