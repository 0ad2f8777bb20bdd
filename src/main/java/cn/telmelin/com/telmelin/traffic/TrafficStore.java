/*
 * Keeps the last 50 traffic snapshots in a fixed ring buffer behind a lazily created singleton.
 * add builds a snapshot with a copied uid map, writes it at nextIndex and advances the index
 * modulo the buffer length. getSortedSnapshots copies the non-null slots under the same lock and
 * sorts them newest first outside it. count tracks the filled slots, capped at the buffer length.
 */
package cn.telmelin.com.telmelin.traffic;

import cn.telmelin.com.telmelin.bean.NET_STATUS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TrafficStore {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile TrafficStore trafficStore = null;
    public static SnapshotComparator compareSnapshot = new SnapshotComparator();
    public TrafficSnapshot[] snapshotBuffer = new TrafficSnapshot[50];
    int nextIndex = 0;
    int count = 0;

    public static TrafficStore getInstance() {
        if (trafficStore == null) {
            synchronized (TrafficStore.class) {
                if (trafficStore == null) {
                    trafficStore = new TrafficStore();
                }
            }
        }
        return trafficStore;
    }

    /**
     * Records one settlement, overwriting the oldest slot once all 50 are used.
     */
    public synchronized void add(NET_STATUS netStatus, Map uidTrafficMap, String foregroundApp, String reason, long time) {
        TrafficSnapshot snapshot = new TrafficSnapshot();
        snapshot.netStatus = netStatus;
        // Copying into a new HashMap means later puts or removals on the caller's map don't change
        // the stored snapshot. The value objects are still shared.
        snapshot.uidTrafficMap = new HashMap(uidTrafficMap);
        snapshot.foregroundApp = foregroundApp;
        snapshot.reason = reason;
        // The history list shows the time and sorts on it, newest first.
        snapshot.time = time;
        this.snapshotBuffer[this.nextIndex] = snapshot;
        // With nextIndex at 49, the next add writes slot 49 and wraps the index to 0, so the
        // following add overwrites the oldest snapshot.
        this.nextIndex = (this.nextIndex + 1) % this.snapshotBuffer.length;
        if (this.count < this.snapshotBuffer.length) {
            this.count++;
        }
    }

    public ArrayList getSortedSnapshots() {
        ArrayList arrayList = new ArrayList();
        synchronized (this) {
            // Scans all 50 slots. Slots not yet written are skipped by the null check, so the list
            // size equals count.
            for (int i = 0; i < 50; i++) {
                TrafficSnapshot trafficSnapshot = this.snapshotBuffer[i];
                if (trafficSnapshot != null) {
                    arrayList.add(trafficSnapshot);
                }
            }
        }
        // The list is local, so sorting it needs no lock.
        Collections.sort(arrayList, compareSnapshot);
        return arrayList;
    }

    public static int compareLong(long lhs, long rhs) {
        // Compares directly instead of subtracting, so large differences between longs cannot
        // overflow into the wrong sign.
        return lhs < rhs ? -1 : lhs == rhs ? 0 : 1;
    }
}
