/*
 * Thin static wrappers over Android TrafficStats: per-UID received or sent byte counts, and the
 * device-wide total of both directions.
 */
package app.traffic;

import android.net.TrafficStats;

import java.io.File;
import java.util.HashMap;

public class TrafficStatsReader {

    final static File UID_STAT_DIR = new File("/proc/uid_stat");
    static HashMap cache = new HashMap();

    public static long getRxBytes(int uid) {
        return TrafficStats.getUidRxBytes(uid);
    }

    public static long getRxBytesForUid(int uid) {
        return TrafficStats.getUidRxBytes(uid);
    }

    public static long getRxBytesOfUid(int uid) {
        return TrafficStats.getUidRxBytes(uid);
    }

    public static long getTxBytes(int uid) {
        return TrafficStats.getUidTxBytes(uid);
    }

    public static long getTotalBytes() {
        // Each term can be TrafficStats.UNSUPPORTED (-1) on devices without these counters, which
        // lowers the sum.
        return TrafficStats.getTotalTxBytes() + TrafficStats.getTotalRxBytes();
    }
}
