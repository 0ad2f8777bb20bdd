/*
 * Handler on the thread that creates it, the activity's main thread, which carries out the last
 * step of sharing. When message 1 arrives, after WorkerHandler has saved the screenshot, it shares
 * the activity's shareText and shareImagePath through ShareHelper.
 */
package cn.telmelin.com.telmelin.ui;

import android.os.Handler;
import android.os.Message;

import cn.telmelin.com.telmelin.share.ShareHelper;

class ShareHandler extends Handler {
   final SpeedTestActivity activity;

    ShareHandler(SpeedTestActivity activity) {
        // The no-argument Handler constructor binds to the current thread's Looper. The activity
        // creates this handler as a field initializer, so it runs on the main thread.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent only by WorkerHandler, once saveShareImage has set shareImagePath.
            case 1 :
                ShareHelper.share(activity,"",activity.shareText,activity.shareImagePath);
                break;
        }
    }
}
