/*
 * Treats message 0 as a request to redraw the float window at its current fields through
 * updateWindowPosition(false), on this handler's thread. Every other message code is ignored.
 */
package cn.telmelin.com.telmelin.service;

import android.os.Handler;
import android.os.Message;

class FloatHandler extends Handler {
    final FloatService service;

    FloatHandler(FloatService floatService) {
        this.service = floatService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.service.updateWindowPosition(false);
                return;
            default:
                return;
        }
    }
}
