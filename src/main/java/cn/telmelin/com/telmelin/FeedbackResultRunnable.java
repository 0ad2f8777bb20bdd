/*
 * Passes one event to the feedback activity's onEventReceived when run, on whatever thread runs
 * this runnable.
 */
package cn.telmelin.com.telmelin;

import app.eventbus.model.Event;

class FeedbackResultRunnable implements Runnable {
    final FeedbackActivity activity;
    final Event event;

    FeedbackResultRunnable(FeedbackActivity activity, Event event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.onEventReceived(event);
    }
}
