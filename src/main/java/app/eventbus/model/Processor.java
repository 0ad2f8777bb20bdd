/*
 * Turns one queued item into an event, or into null.
 */
package app.eventbus.model;

public interface Processor {
    public Event process(Object event);
}
