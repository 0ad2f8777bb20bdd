/*
 * Wraps each queued EventTask in a FutureTask, registers it as pending and runs it on the
 * scheduler's executor.
 */
package app.eventbus;

import app.eventbus.model.Event;
import app.eventbus.model.EventTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

class TaskDispatcher extends app.eventbus.model.QueuedDispatcher {

    final TaskScheduler scheduler;

    public TaskDispatcher(TaskScheduler scheduler, BlockingQueue queue) {
        this.scheduler = scheduler;
        this.queue = queue;
        this.pool = Executors.newFixedThreadPool(EventBus.taskPoolSize);
        this.setName("TaskDispather");
    }

    @Override
    public Event process(Object task) {
        return dispatch((EventTask) task);
    }

    public Event dispatch(EventTask task) {
        FutureTask ft = new FutureTask(task);
        // The future is registered before it is submitted, so it is pending before the task can
        // run.
        scheduler.addPending(ft);
        scheduler.executor.submit(ft);
        return null;
    }
}
