/*
 * Plain event holding a Recipients object and a hash string; setRecipients and setBus both store
 * the given reference as is, with no copy made here.
 */
package app.eventbus.model;

/**
 * Something posted on the bus; its recipients name the channels it is delivered to.
 */
public class Event {

    /**
     * Starts as a new Recipients instance, so getRecipients on a fresh event does not return null.
     */
    private Recipients recipients = new Recipients();
    /**
     * The hash of the task that produced this event, as a string.
     */
    private String hash = "";

    public Event() {
    }

    public Recipients getRecipients() {
        return recipients;
    }

    public void setRecipients(Recipients recipients) {
        this.recipients = recipients;
    }

    /**
     * Same as setRecipients: the bus is the set of channels the event goes to.
     */
    public void setBus(Recipients bus) {
        this.recipients = bus;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
