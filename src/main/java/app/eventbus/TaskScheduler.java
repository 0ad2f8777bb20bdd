/*
 * Process-wide singleton that pairs a fixed thread pool with a queue of pending FutureTasks,
 * drained by a PendingEventDispatcher built around that queue. addPending starts the dispatcher
 * lazily and then enqueues the task.
 */
package app.eventbus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs tasks on its executor; the results of pending tasks are posted to the hub in the order
 * they were added.
 */
public class TaskScheduler {

    private static TaskScheduler instance = new TaskScheduler();

    /**
     * Sized once from EventBus.taskPoolSize, when the single instance is built at class load;
     * later changes to that value do not resize the pool.
     */
    ExecutorService executor = Executors.newFixedThreadPool(EventBus.taskPoolSize);

    /**
     * The same queue object is handed to the dispatcher at construction, so both sides see the
     * same pending tasks.
     */
    private BlockingQueue pending = new LinkedBlockingQueue();

    private PendingEventDispatcher pendingDispatcher = new PendingEventDispatcher(this, pending);

    private boolean dispatcherStarted;

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return instance;
    }

    /** The dispatcher thread starts with the first pending task, not at app start. */
    synchronized void addPending(FutureTask task) {
        // Runs under the instance lock, so the flag check and the start happen only once, even
        // when tasks arrive from several threads.
        if (!dispatcherStarted) {
            dispatcherStarted = true;
            pendingDispatcher.start();
        }
        pendingDispatcher.enqueue(task);
    }
}
