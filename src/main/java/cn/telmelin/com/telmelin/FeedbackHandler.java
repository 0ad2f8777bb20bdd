/*
 * Drives the commit button text while feedback is sent. Message 0 steps a loading animation and
 * reposts itself; messages 1 and 2 restore the commit label and set canSend back to true.
 */
package cn.telmelin.com.telmelin;

import android.os.Handler;
import android.os.Message;

import com.cmcm.flowmonitor.R;

class FeedbackHandler extends Handler {
    
    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:	
            	
            	activity.setLoadingText("");
                 
                 // imageCount counts 1, 2, 3 and wraps to 0 on reaching 4, and loadingText is then
                 // reset to the base loading string.
                 activity.imageCount++;
                 if(activity.imageCount == 4){
                 	activity.imageCount = 0;
                 	activity.loadingText = activity.getResources().getString(R.string.loading_btn);
                 }
                 
                 activity.commitButton.setText(activity.loadingText);
                 // Reposts message 0 every 500 ms until canSend is true, which stops the loop.
                 if(!activity.canSend){
                 	activity.uiHandler.sendEmptyMessageDelayed(0,500);
                 }
                 
                break;
            case 1:
                // Case 1 has no break and continues into case 2, so both set the label and
                // canSend.
                activity.commitButton.setText( activity.getResources().getString(R.string.commit_btn));
            case 2:
                activity.commitButton.setText( activity.getResources().getString(R.string.commit_btn));
                activity.canSend = true;
                break;
            default:
                break;
        }
    }
}
