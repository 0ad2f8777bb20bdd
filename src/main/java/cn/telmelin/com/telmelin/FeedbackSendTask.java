/*
 * AsyncTask that builds the feedback through FeedbackActivity.buildFeedbackRequest on a background
 * thread, then hands the resulting FeedbackEntry to handleFeedbackResult on the main thread.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.feedback.FeedbackEntry;

class FeedbackSendTask extends AsyncTask<Void, Void, FeedbackEntry> {
    final FeedbackActivity activity;

    FeedbackSendTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    protected FeedbackEntry doInBackground(Void... params) {
        // The work is delegated to the protected sendInBackground and publishResult, so a subclass
        // can override either step.
        return sendInBackground(params);
    }

    @Override
    protected void onPostExecute(FeedbackEntry entry) {
        publishResult(entry);
    }

    protected FeedbackEntry sendInBackground(Void[] params) {
        return activity.buildFeedbackRequest();
    }

    protected void publishResult(FeedbackEntry entry) {
        super.onPostExecute(entry);
        activity.handleFeedbackResult(entry);
    }
}
