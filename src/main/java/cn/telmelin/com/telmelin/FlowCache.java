/*
 * Process-wide holder of two UidTrafficSampler objects whose getters return a sampler's next()
 * result as a Map; synchronized methods keep calls on the shared samplers from overlapping.
 */
package cn.telmelin.com.telmelin;

import app.traffic.UidTrafficSampler;

import java.util.Map;

public class FlowCache {
    private static FlowCache instance = new FlowCache();
    private UidTrafficSampler dayCache;
    private UidTrafficSampler monthCache;

    private FlowCache() {
        dayCache = new UidTrafficSampler();
        monthCache = new UidTrafficSampler();
        // Only the day sampler has tracking enabled; the month sampler is used as constructed.
        dayCache.enableTracking();
    }

    public synchronized Map getDayMap(long time) {
        dayCache.resetState();
        return (Map) dayCache.next();
    }

    public static FlowCache getInstance() {
        return instance;
    }

    public synchronized Map getMonthMap(long time) {
        dayCache.flagForUpdate();
        return (Map) dayCache.next();
    }

    public synchronized Map getYearMap(long time) {
        return (Map) monthCache.next();
    }



}
