/*
 * LruCache of String keys to Integer values that keeps a reference to its TopAppMonitor;
 * entryRemoved narrows the raw types and passes them to onEntryRemoved.
 */
package cn.telmelin.com.telmelin.service;

import android.util.LruCache;

/**
 * maxSize counts entries, since sizeOf is not overridden. Removals just pass through to the base
 * hook.
 */
class RecentUidCache extends LruCache {
    final TopAppMonitor monitor;

    RecentUidCache(TopAppMonitor topAppMonitor, int maxSize) {
        super(maxSize);
        this.monitor = topAppMonitor;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        // The casts assume String keys and Integer values; newValue is null on eviction.
        onEntryRemoved(evicted, (String) key, (Integer) oldValue, (Integer) newValue);
    }

    protected void onEntryRemoved(boolean evicted, String key, Integer oldValue, Integer newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }
}
