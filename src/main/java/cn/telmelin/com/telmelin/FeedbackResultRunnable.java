package cn.telmelin.com.telmelin;

import app.eventbus.model.Event;

class FeedbackResultRunnable implements Runnable {
    final FeedbackActivity activity;
    final Event callback;

    FeedbackResultRunnable(FeedbackActivity activity, Event callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Passes the captured event to the activity on whichever thread runs this.
        activity.onEventReceived(callback);
    }
}
