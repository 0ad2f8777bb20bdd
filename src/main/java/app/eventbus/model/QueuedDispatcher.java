/*
 * Thread that takes items from its queue in an endless loop and submits each one to its pool as a
 * ProcessTask, which calls back process. Subclasses must set queue and pool before start.
 */
package app.eventbus.model;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

public abstract class QueuedDispatcher extends Thread implements Processor {

    protected BlockingQueue queue = null;
    protected ExecutorService pool = null;
    private volatile boolean stopped = false;

    protected ExecutorService getPool() {
        return pool;
    }

    protected BlockingQueue getQueue() {
        return queue;
    }

    @Override
    public Event process(Object event) {
        return null;
    }

    public void run() {
        // Any exception, including an interrupt while waiting, is printed and the loop continues.
        while (!stopped)
            try {
                dispatchNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    protected void dispatchNext() throws InterruptedException {
        Object event = getQueue().take();
        getPool().submit(new ProcessTask(event, this));
    }

    public void enqueue(Object event) {
        getQueue().add(event);
    }
}
