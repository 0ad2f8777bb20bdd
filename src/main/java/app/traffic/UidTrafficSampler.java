/*
 * Samples per-UID traffic into maps keyed by UID and turns two consecutive samples into per-UID
 * deltas through the double-buffer cycle. takeSample picks the UIDs to read: all known UIDs by
 * default; once tracking is enabled and flagged, the full set every third sample and only recently
 * changed UIDs otherwise. diffSnapshots keeps only UIDs in the chosen set and updates changedUids,
 * which narrows the next sample.
 */
package app.traffic;

import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.service.TopAppMonitor;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.DateSnapshot;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * traffic sampler
 */
public class UidTrafficSampler extends DoubleBufferSampler {

    /**
     * Set by each takeSample and read by the diff that follows within the same next call.
     */
    Set trackedUids = null;
    int state = 0;
    /**
     * While tracking is enabled, this gains UIDs from the top-app monitor on every sample and
     * loses a UID once its delta shows no traffic.
     */
    Set changedUids = new HashSet();
    boolean enabled = false;
    long counter = 0;

    public UidTrafficSampler enableTracking() {

        enabled = true;
        return this;
    }

    public void resetState() {
        state = 0;
    }

    public void flagForUpdate() {
        if (enabled) {
            state = 1;
        }
    }

    protected ConcurrentHashMap diffSnapshots(ConcurrentHashMap oldSnapshot, ConcurrentHashMap newSnapshot, long duration) {
        ConcurrentHashMap currSnapshot = new ConcurrentHashMap();
        HashSet rebuild = new HashSet();

        rebuild.addAll(oldSnapshot.keySet());
        rebuild.addAll(newSnapshot.keySet());

        for (Object key : rebuild) {

            int uid = ((Integer) key).intValue();
            if (trackedUids.contains(uid)) {
                UidTrafficData prev = (UidTrafficData) oldSnapshot.get(uid);
                UidTrafficData curr = (UidTrafficData) newSnapshot.get(uid);
                // Example: a UID found only in the new snapshot keeps its raw counters, one found
                // only in the old snapshot keeps the old record, and one found in both gets the
                // diff.
                UidTrafficData delta = curr;

                if (prev != null) {
                    if (curr == null) {
                        delta = prev;
                    } else {
                        delta = UidTrafficData.diff(prev, curr);
                    }
                }

                if (enabled) {
                    if (!delta.nothing()) {
                        changedUids.add(delta.uid);
                    } else {
                        changedUids.remove(delta.uid);
                    }
                }

                currSnapshot.put(uid, delta);
            }
        }
        return currSnapshot;
    }

    @Override
    protected boolean sample(Object data1, int realIdx) {
        return takeSample((ConcurrentHashMap) data1, realIdx);
    }

    @Override
    protected Object compute(Object data1, Object data2, long duration) {
        return diffSnapshots((ConcurrentHashMap) data1, (ConcurrentHashMap) data2, duration);
    }

    @Override
    protected Object newSnapshot() {
        return newMap();
    }

    protected boolean takeSample(ConcurrentHashMap data, int realIdx) {
        if (enabled) {
            changedUids.addAll(TopAppMonitor.getInstance().getRecentUids());
        }
        if (state == 1) {
            // Example: counter values 0 and 3 re-read the full set, while 1, 2 and 4 use the
            // changed set; the full set is also used for the samples of the first two next calls.
            if (counter % 3 == 0 || sampleCount < 2) {
                trackedUids = UidTable.getInstance().getUidSet();
            } else {
                trackedUids = changedUids;
            }
            counter++;
        } else {
            trackedUids = UidTable.getInstance().getUids();
        }

        createTrafficMap(data, trackedUids);
        return true;
    }

    protected ConcurrentHashMap newMap() {
        return new ConcurrentHashMap();
    }

    public static Map createTrafficMap(Map map, Set set) {
        // One time snapshot is shared by all entries, so every record in a sample carries the same
        // time.
        DateSnapshot ds = DateSnapshot.now();
        for (Object o : set) {
            int uid = (Integer) o;
            UidTrafficData utd = UidTrafficData.create(uid, ds.timeMillis, ds.month, ds.monthDay);
            map.put(uid, utd);
        }
        return map;
    }
}
