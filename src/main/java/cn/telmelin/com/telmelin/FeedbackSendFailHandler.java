/*
 * Handles a failed feedback send. Message 0 resets the commit button's progress to 0, shows the
 * send-fail toast, sends message 2 to the activity's uiHandler and re-enables the inputs. Other
 * message codes are ignored.
 */
package cn.telmelin.com.telmelin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cmcm.flowmonitor.R;

class FeedbackSendFailHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackSendFailHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.commitButton.setProgress(0);
                Toast.makeText(activity, activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                activity.uiHandler.sendEmptyMessage(2);
                activity.setInputsEnabled(true);
                break;
        }
    }
}
