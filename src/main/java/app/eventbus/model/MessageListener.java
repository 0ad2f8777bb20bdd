/*
 * Callback that a Channel invokes for each event delivered to it.
 */
package app.eventbus.model;

public interface MessageListener {
    public void onMessage(Event event);
}
