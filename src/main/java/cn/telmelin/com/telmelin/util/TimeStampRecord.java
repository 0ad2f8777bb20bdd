/*
 * Records a tag and the nanoTime at construction, so later code can print its offset from a common
 * starting point.
 */
package cn.telmelin.com.telmelin.util;

import java.util.Locale;

public class TimeStampRecord {
    public String tag;
    public long startNanos;

    final TimeStamp stamp;
    public TimeStampRecord(TimeStamp stamp, String tag) {
        this.stamp = stamp;
        this.tag = "";
        this.startNanos = 0;
        this.tag = tag;
        this.startNanos = System.nanoTime();
    }

    /**
     * Prints the start time minus initialNanos, right-aligned to five characters, followed by the
     * tag left-aligned to ten.
     */
    public String formatElapsed(long initialNanos) {
        long elapsed = this.startNanos - initialNanos;
        return String.format(Locale.US, "[ %5d ] : %-10s", elapsed, tag);
    }

    public long getStartNanos() {
        return startNanos;
    }
}
