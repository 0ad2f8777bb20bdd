/*
 * Base unit of work: call builds an event through createMessage, which subclasses override, then
 * stamps it with this task's hash and recipients. Tasks are ordered by weight, a creation sequence
 * number, so a task built earlier compares lower.
 */
package app.eventbus.model;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class EventTask implements Comparable, Callable {
    public static AtomicInteger counter = new AtomicInteger(0);
    /**
     * Each new task takes the next counter value, so the first task gets 0 and the second gets 1.
     */
    private int weight = counter.getAndIncrement();

    private String description = "";
    private String label = "";
    /**
     * Taken once from hashCode during construction.
     */
    private int hash = hashCode();
    private Recipients recipients = new Recipients();

    public EventTask() {
    }

    protected int getHash() {
        return hash;
    }

    public Object call() {
        return execute();
    }

    public final Event execute() {
        Event msg = createMessage();
        deliver(msg);
        return msg;
    }

    protected boolean deliver(Event msg) {
        boolean delivered = false;
        if (recipients != null && msg != null) {
            // A null message is returned unchanged. The default recipients address the default
            // channel.
            msg.setHash(getHash() + "");
            msg.setRecipients(recipients);
            delivered = true;
        }
        return delivered;
    }

    protected Event createMessage() {
        return null;
    }

    public int compareWeight(EventTask other) {
        return weight > other.weight ? 1 : (weight == other.weight) ? 0 : -1;
    }

    public int compareTo(Object o) {
        return this.compareWeight((EventTask) o);
    }

    @Override
    public String toString() {
        String uri = getClass().getSimpleName() + "@" + hashCode();
        return String.format("(%s (:desc %s) (:weight %d)", uri + "/" + label, description, weight);
    }
}
