package app.eventbus;

import app.eventbus.model.Event;
import app.eventbus.model.MessageListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Facade over the EventHub and TaskScheduler singletons. The instance is made on the first
 * getInstance, not when this class loads, so it gets a built hub even when EventHub loads first
 * and its dispatcher reads eventPoolSize here. EventHub reads eventPoolSize when it is loaded, so
 * later changes do not resize the pool.
 */
public class EventBus {

    public static boolean debugEnabled = false;
    public static int eventPoolSize = 1;
    public static int taskPoolSize = 1;
    public static int priorityLevel = 2;
    public static int bufferSize = 4096;
    public static EventLogger logger = new DefaultLogger();

    private static EventBus instance;
    ConcurrentHashMap registry = new ConcurrentHashMap();

    private EventHub hub;
    private TaskScheduler scheduler;

    /**
     * Creating the facade loads both singletons eagerly, which starts the hub's dispatcher thread.
     */
    private EventBus() {
        hub = EventHub.getInstance();
        scheduler = TaskScheduler.getInstance();
    }

    public static synchronized EventBus getInstance() {
        if (instance == null)
            instance = new EventBus();
        return instance;
    }

    public void post(Event event) {
        hub.post(event);
    }

    public void subscribe(String uri, MessageListener listener) {
        hub.subscribe(uri, listener);
    }

    public void unsubscribe(String uri, MessageListener listener) {
        hub.unsubscribe(uri, listener);
    }
}
