package cn.telmelin.com.telmelin;

import app.eventbus.model.Event;

class DeferredRunnable implements Runnable {
    final EventBaseFragmentActivity activity;
    final Event task;

    DeferredRunnable(EventBaseFragmentActivity activity, Event task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        // Delivers the event to the activity on whichever thread runs this.
        this.activity.onEventPosted(this.task);
    }
}
