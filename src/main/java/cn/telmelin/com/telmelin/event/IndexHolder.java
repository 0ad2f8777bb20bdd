/*
 * Event that carries a single int index, set once at construction.
 */
package cn.telmelin.com.telmelin.event;

import app.eventbus.model.Event;

public class IndexHolder extends Event {
    private int index;

    public int getIndex() {
        return index;
    }

    public IndexHolder(int index) {
        this.index = index;
    }
}
