// Stand-in: Google Analytics tracker (plain analytics stand-in; logs each hit with its set values).
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> values = new HashMap<String, String>();

    Tracker(String trackingId) {
        values.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    /**
     * Only logs the merged hit; the library's Tracker queues it for sending.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<String, String>(values);
        all.putAll(hit);
        Log.d("analytics", all.toString());
    }
}
