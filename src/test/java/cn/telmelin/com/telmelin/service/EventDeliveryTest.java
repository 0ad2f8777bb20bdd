/*
 * Checks how events reach services and listeners on the event bus. UiService records each event it
 * gets and the thread it ran on. The tests post through NetworkUtils.dispatch or EventBus
 * directly, wait with TestDevice helpers, and then check what arrived and on which thread.
 * Services are unregistered and listeners unsubscribed at the end so that later posts do not reach
 * them.
 */
package cn.telmelin.com.telmelin.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.eventbus.EventBus;
import app.eventbus.model.Event;
import app.eventbus.model.MessageListener;
import app.eventbus.model.Recipients;
import cn.telmelin.com.telmelin.TestDevice;
import cn.telmelin.com.telmelin.event.IndexHolder;
import cn.telmelin.com.telmelin.util.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EventDeliveryTest {

    /** A service on the "ui" bus that records what reaches it, and on which thread. */
    public static class UiService extends EventBaseService {
        /**
         * Written by the delivering thread, which the first test shows is the main thread.
         */
        final List<Event> received = new ArrayList<Event>();
        Thread thread;

        @Override
        protected void onEventReceived(Event e) {
            received.add(e);
            thread = Thread.currentThread();
        }
    }

    @Test
    public void postedEventReachesServiceOnMainThread() throws Exception {
        UiService service = Robolectric.buildService(UiService.class).create().get();
        IndexHolder event = new IndexHolder(7);
        NetworkUtils.dispatch(event);
        // awaitOnMain runs the main looper between checks because the delivery to the service is
        // posted there.
        TestDevice.awaitOnMain(() -> service.received.contains(event));
        assertSame(Looper.getMainLooper().getThread(), service.thread);
        service.unregister();
    }

    @Test
    public void onlyItsChannelAndBroadcastsReachTheListener() throws Exception {
        UiService service = Robolectric.buildService(UiService.class).create().get();
        // One dispatcher thread delivers in posting order: the default-channel event would come first.
        Event toDefault = new IndexHolder(1);
        EventBus.getInstance().post(toDefault);
        Event broadcast = new IndexHolder(2);
        // With wildcard recipients the event also reaches the "ui" service, as the wait below
        // relies on.
        broadcast.setRecipients(new Recipients("lg://*"));
        EventBus.getInstance().post(broadcast);
        TestDevice.awaitOnMain(() -> service.received.contains(broadcast));
        assertFalse(service.received.contains(toDefault));

        // Unregistered before the listener is added, so the end of the test can check that it no
        // longer receives events.
        service.unregister();
        // A copy-on-write list, since the listener is called without the main looper and the test
        // reads the list from its own thread.
        final List<Event> other = new CopyOnWriteArrayList<Event>();
        MessageListener listener = new MessageListener() {
            public void onMessage(Event event) {
                other.add(event);
            }
        };
        // Subscribed to "ui", the channel that NetworkUtils.dispatch reached in the first test.
        EventBus.getInstance().subscribe("ui", listener);
        Event late = new IndexHolder(3);
        NetworkUtils.dispatch(late);
        // A plain await is enough: the listener gets the event without the main looper running.
        TestDevice.await(() -> other.contains(late));
        // Runs anything posted to the main thread, so a stray delivery to the unregistered service
        // would show up before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.received.contains(late));
        EventBus.getInstance().unsubscribe("ui", listener);
    }
}
