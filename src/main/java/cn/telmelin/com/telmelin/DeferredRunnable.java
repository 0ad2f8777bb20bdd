/*
 * Wraps one event so that whichever thread runs it hands that event to the activity's
 * onEventPosted.
 */
package cn.telmelin.com.telmelin;

import app.eventbus.model.Event;

class DeferredRunnable implements Runnable {
    final EventBaseFragmentActivity activity;
    final Event event;

    DeferredRunnable(EventBaseFragmentActivity activity, Event event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        this.activity.onEventPosted(this.event);
    }
}
