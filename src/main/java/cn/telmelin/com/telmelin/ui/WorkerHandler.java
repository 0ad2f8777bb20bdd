/*
 * Handler on the activity's SpeedShareThread looper that does the slow part of sharing. On message
 * 0 it saves the captured screenshot to a file, then sends message 1 to the activity's main-thread
 * ShareHandler, which shares it.
 */
package cn.telmelin.com.telmelin.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WorkerHandler extends Handler {
   final  SpeedTestActivity activity;

    public WorkerHandler(SpeedTestActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent by shareScreenshot after shareBitmap is set.
            case 0 :
                activity.saveShareImage();
                activity.uiHandler.sendEmptyMessage(1);
                break;
        }
    }
}
