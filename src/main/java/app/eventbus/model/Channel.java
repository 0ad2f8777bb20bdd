package app.eventbus.model;

import app.eventbus.EventBus;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A named set of listeners. Delivery does nothing while closed or empty.
 */
public class Channel {

    private String uri = "";
    private volatile boolean closed = false;
    /**
     * A concurrent queue lets listeners be added or removed while delivery is iterating.
     */
    private ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue();

    public Channel(String uri) {
        this.uri = uri;
    }

    public void deliver(Event event) {
        if (!isClosed() && !listeners.isEmpty()) {
            Iterator i = listeners.iterator();
            while (i.hasNext()) {
                MessageListener mac = (MessageListener) i.next();
                try {
                    mac.onMessage(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void addListener(MessageListener mac) {
        // A listener already present, by equals, is not added twice.
        if (!listeners.contains(mac)) {
            listeners.add(mac);
            EventBus.logger.logDebug("LG.+", String.format("[:uri '%s' :size %d :listener+ '%s']", getUri(), listeners.size(), mac));
        }
    }

    public void removeListener(MessageListener mac) {
        if (listeners.remove(mac)) {
            EventBus.logger.logDebug("LG.-", String.format("[:uri '%s' :size %d :listener- '%s']", getUri(), listeners.size(), mac));
        }
    }

    public String getUri() {
        return uri;
    }
}
