/*
 * Routes clicks on the feedback screen: the back layout finishes the activity and the commit
 * button calls its submit method. Clicks from any other view id do nothing.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import com.cmcm.flowmonitor.R;

class FeedbackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout: {
                activity.finish();
                break;
            }
            case R.id.btn_commit: {
                activity.submit();
                break;
            }
        }
    }
}
