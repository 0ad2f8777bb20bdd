/*
 * Reports how many bytes the device sent and received since the previous delta call, using
 * TrafficStats totals.
 */
package cn.telmelin.com.telmelin.event;

import android.net.TrafficStats;
import app.eventbus.model.Event;

public class TrafficDelta extends Event {

    private long lastTotal;
    private long currentTotal;

    /**
     * First call with total 5000 gives 0 and records 5000; a next total of 5600 gives 600.
     */
    public long delta() {
        currentTotal = totalBytes();
        long delta = currentTotal - lastTotal;
        lastTotal = currentTotal;
        //初始情况返回0
        return delta == currentTotal ? 0 : delta;
    }

    private static long totalBytes() {
        return TrafficStats.getTotalTxBytes()
                + TrafficStats.getTotalRxBytes();
    }
}
