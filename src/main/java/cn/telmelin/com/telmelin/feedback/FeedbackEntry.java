/*
 * Event holding a feedback text and the milliseconds since a given start; it counts as expired
 * once more than 40000 ms have passed, judged only at construction.
 */
package cn.telmelin.com.telmelin.feedback;

import app.eventbus.model.Event;

public class FeedbackEntry extends Event {

    private boolean expired = false;


    public String text;
    public long elapsed;

    public FeedbackEntry(String text, long start) {

        this.text = text;

        this.elapsed = System.currentTimeMillis() - start;

        expired = this.elapsed > 40000;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getText() {
        return text;
    }
}
