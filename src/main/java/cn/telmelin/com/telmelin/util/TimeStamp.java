/*
 * Collects tagged marks for one timed run and prints each one against the run's start. start()
 * must come first: it drops the marks of any earlier run and sets the base time that summary()
 * hands to every record.
 */
package cn.telmelin.com.telmelin.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Times the steps of a named piece of work: start(), then mark(tag) after each step; summary()
 * lists each mark's nanoseconds since start.
 */
public class TimeStamp {

    private final String name;
    private final List<TimeStampRecord> records = new ArrayList<TimeStampRecord>();
    private long startNanos;

    public TimeStamp(String name) {
        this.name = name;
    }

    public void start() {
        records.clear();
        startNanos = System.nanoTime();
    }

    public void mark(String tag) {
        // Each record is built with this instance and the tag; the base time is supplied only
        // later, when summary() formats the record.
        records.add(new TimeStampRecord(this, tag));
    }

    public String summary() {
        StringBuilder sb = new StringBuilder(name);
        for (TimeStampRecord record : records) {
            sb.append("\n").append(record.formatElapsed(startNanos));
        }
        return sb.toString();
    }
}
