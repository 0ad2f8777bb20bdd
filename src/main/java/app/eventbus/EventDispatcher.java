/*
 * Routes events from the hub's queue to channels. The inherited thread loop takes each event and
 * hands it to a pool sized by EventBus.eventPoolSize, whose thread calls process and then
 * dispatch.
 */
package app.eventbus;

import app.eventbus.model.Channel;
import app.eventbus.model.Event;
import app.eventbus.model.Recipients;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;

public class EventDispatcher extends app.eventbus.model.QueuedDispatcher {

    final EventHub hub;

    public EventDispatcher(EventHub hub, BlockingQueue queue) {

        this.hub = hub;
        this.queue = queue;
        this.pool = Executors.newFixedThreadPool(EventBus.eventPoolSize);
        setName("EventDispather");
    }

    @Override
    public Event process(Object event) {
        return dispatch((Event) event);
    }

    public Event dispatch(Event event) {
        if (event != null) {

            EventBus.logger.logDebug("DISPACHER >>>", event.toString());
            Recipients recipients = event.getRecipients();
            // A recipients list that contains the broadcast URI sends the event to every channel
            // and ignores its other URIs.
            if (recipients.isBroadcast()) {
                hub.broadcast(event);
            } else {
                ArrayList uris = recipients.getUris();

                for (String uri : (ArrayList<String>) uris) {
                    Channel channel = hub.getChannel(uri);
                    // URIs that have no channel are skipped, so an event addressed only to unknown
                    // URIs reaches no listener.
                    if (channel != null)
                        channel.deliver(event);
                }
            }
        }
        return null;
    }
}
