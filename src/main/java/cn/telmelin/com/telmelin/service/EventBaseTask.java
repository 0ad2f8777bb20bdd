/*
 * Holds one service and one event so that running it later, on whatever thread executes it, passes
 * that event to the service's onEventReceived.
 */
package cn.telmelin.com.telmelin.service;

import app.eventbus.model.Event;

class EventBaseTask implements Runnable {
    final EventBaseService service;
    final Event payload;

    EventBaseTask(EventBaseService service, Event payload) {
        this.service = service;
        this.payload = payload;
    }

    @Override
    public void run() {
        this.service.onEventReceived(this.payload);
    }
}
