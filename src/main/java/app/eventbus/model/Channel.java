/*
 * A named set of listeners that receive each event delivered to it, in the order they were added.
 */
package app.eventbus.model;

import app.eventbus.EventBus;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Channel {

    private String uri = "";
    private volatile boolean closed = false;
    /**
     * A concurrent queue lets deliver iterate while other threads add or remove listeners, without
     * ConcurrentModificationException.
     */
    private ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue();

    public Channel(String uri) {
        this.uri = uri;
    }

    public void deliver(Event event) {
        if (!isClosed() && !listeners.isEmpty()) {
            Iterator i = listeners.iterator();
            while (i.hasNext()) {
                MessageListener listener = (MessageListener) i.next();
                try {
                    // A listener that throws has its exception printed and is skipped, so the
                    // remaining listeners still get the event.
                    listener.onMessage(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void addListener(MessageListener listener) {
        // A listener that is already present is not added again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            EventBus.logger.logDebug("LG.+", String.format("[:uri '%s' :size %d :listener+ '%s']", getUri(), listeners.size(), listener));
        }
    }

    public void removeListener(MessageListener listener) {
        // Only a listener that was actually removed is logged.
        if (listeners.remove(listener)) {
            EventBus.logger.logDebug("LG.-", String.format("[:uri '%s' :size %d :listener- '%s']", getUri(), listeners.size(), listener));
        }
    }

    public String getUri() {
        return uri;
    }
}
