/*
 * Waits on each future queued by the task side and posts the event it produces to the hub. The
 * pool has one thread, so futures are awaited and published one at a time, in the order they are
 * taken from the queue.
 */
package app.eventbus;

import app.eventbus.model.Event;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

class PendingEventDispatcher extends app.eventbus.model.QueuedDispatcher {

    final TaskScheduler scheduler;

    public PendingEventDispatcher(TaskScheduler scheduler, BlockingQueue queue) {
        this.scheduler = scheduler;
        this.queue = queue;
        this.pool = Executors.newFixedThreadPool(1);
        this.setName("PendingEventDispatcher");
    }

    @Override
    public Event process(Object pendingEvent) {
        return awaitAndPublish((FutureTask) pendingEvent);
    }

    public Event awaitAndPublish(FutureTask pendingEvent) {
        try {
            // get blocks until the task finishes; if the result is null, post drops it.
            Event event = (Event) pendingEvent.get();
            EventHub.getInstance().post(event);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
