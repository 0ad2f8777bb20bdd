package cn.telmelin.com.telmelin.traffic;

import java.util.Comparator;

public class SnapshotComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return compareSnapshots((TrafficSnapshot) obj, (TrafficSnapshot) obj2);
    }

    // newest first
    public int compareSnapshots(TrafficSnapshot trafficSnapshot, TrafficSnapshot trafficSnapshot2) {
        // Negation is safe because compareLong never returns Integer.MIN_VALUE.
        return -TrafficStore.compareLong(trafficSnapshot.time, trafficSnapshot2.time);
    }
}
