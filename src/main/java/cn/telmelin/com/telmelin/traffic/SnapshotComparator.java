/*
 * Orders TrafficSnapshot objects newest first by negating TrafficStore.compareLong on their times.
 * TrafficStore sorts its history with it.
 */
package cn.telmelin.com.telmelin.traffic;

import java.util.Comparator;

public class SnapshotComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSnapshots((TrafficSnapshot) lhs, (TrafficSnapshot) rhs);
    }

    // newest first
    public int compareSnapshots(TrafficSnapshot lhs, TrafficSnapshot rhs) {
        return -TrafficStore.compareLong(lhs.time, rhs.time);
    }
}
