/*
 * Holds the channels keyed by URI and the queue that feeds the single dispatcher thread. post only
 * enqueues the event; delivery happens later on the dispatcher's pool threads, through getChannel
 * or broadcast. The instance is built when the class loads, which creates the default channel and
 * starts the dispatcher before any caller can get it.
 */
package app.eventbus;

import app.eventbus.model.Channel;
import app.eventbus.model.Event;
import app.eventbus.model.MessageListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class EventHub {

    /**
     * global event hub
     */
    private static EventHub instance = new EventHub();

    private BlockingQueue queue = new LinkedBlockingQueue();

    /**
     * Field initializers run in order, so queue is already set when it is handed to the dispatcher
     * here.
     */
    private EventDispatcher dispatcher = new EventDispatcher(this, queue);

    private ConcurrentHashMap channels = new ConcurrentHashMap();

    private EventHub() {
        createChannel("lg://default");
        dispatcher.start();
    }

    public static EventHub getInstance() {
        return instance;
    }

    public void post(Event event) {
        if (event != null) {
            queue.add(event);
        }
    }

    public void subscribe(String uri, MessageListener listener) {
        createChannel(uri);
        Channel channel = (Channel) channels.get(uri);
        channel.addListener(listener);
    }

    Channel getChannel(String uri) {
        return (Channel) channels.get(uri);
    }

    public void unsubscribe(String uri, MessageListener listener) {
        Channel channel = getChannel(uri);
        if (channel != null)
            channel.removeListener(listener);
    }

    public void createChannel(String uri) {
        // The containsKey check only avoids building a spare Channel; if two threads race,
        // putIfAbsent keeps the first channel.
        if (!channels.containsKey(uri))
            channels.putIfAbsent(uri, new Channel(uri));
    }

    void broadcast(Event event) {
        Iterator iterator = channels.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Channel> entry = (Map.Entry<String, Channel>) iterator.next();
            Channel channel = entry.getValue();
            channel.deliver(event);
        }
    }
}
