/*
 * Reads and writes the private "calibrate" SharedPreferences through one shared instance. Reads
 * work only for keys listed in DEFAULTS: a listed key falls back to its default when unset, and an
 * unlisted key yields 0 or null without touching the preferences. Writes accept any key and commit
 * at once.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SettingsCache {
    /**
     * Key to DefaultValue. Reads use these entries both as a whitelist and as fallback values.
     */
    private static final HashMap DEFAULTS = new HashMap();
    private static SettingsCache instance;
    private SharedPreferences preferences;

    static {
        DEFAULTS.put("area_code", new DefaultValue("area_code", ""));
        DEFAULTS.put("query_code_manual", new DefaultValue("query_code_manual", ""));
        DEFAULTS.put("query_code", new DefaultValue("query_code", ""));
        DEFAULTS.put("query_number_manual", new DefaultValue("query_number_manual", ""));
        DEFAULTS.put("query_number", new DefaultValue("query_number", ""));
        DEFAULTS.put("user_total", new DefaultValue("user_total", -1L));
        DEFAULTS.put("user_total", new DefaultValue("user_total", -1L));
        DEFAULTS.put("user_spare_time_total", new DefaultValue("user_spare_time_total", -1L));
        DEFAULTS.put("spare_time_start", new DefaultValue("spare_time_start", 0));
        DEFAULTS.put("spare_time_end", new DefaultValue("spare_time_end", 0));
        DEFAULTS.put("operator_name", new DefaultValue("operator_name", ""));
        DEFAULTS.put("brand", new DefaultValue("brand", 0));
        DEFAULTS.put("province", new DefaultValue("province", ""));
        DEFAULTS.put("city", new DefaultValue("city", ""));
        DEFAULTS.put("auto_calibrate_period", new DefaultValue("auto_calibrate_period",
                86400000L));
        DEFAULTS.put("last_calibrate_time", new DefaultValue("last_calibrate_time", -1L));
    }

    private SettingsCache(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("calibrate", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context builds the instance, and later contexts are ignored. The
     * application context is taken, so the singleton holds no reference to the caller's activity.
     */
    public static synchronized SettingsCache getInstance(Context context) {
        if (instance == null)
            instance = new SettingsCache(context);

        return instance;
    }

    public int getInt(String key) {
        DefaultValue defaultValue = (DefaultValue) DEFAULTS.get(key);
        if (defaultValue != null) {
            // The default goes through toString and parseInt: -1L parses to -1, but a listed
            // string default such as "" throws NumberFormatException.
            int defaultInt = defaultValue.value == null ? 0 : Integer.parseInt(defaultValue.value.toString());
            return preferences.getInt(key, defaultInt);
        } else {
            return 0;
        }
    }

    public String getString(String key) {
        DefaultValue defaultValue = (DefaultValue) DEFAULTS.get(key);
        if (defaultValue != null) {
            // Defaults become strings; brand's 0, for example, is returned as "0" when unset. A
            // value stored under the key with another type makes getString throw
            // ClassCastException.
            String defaultString = defaultValue.value == null ? null : defaultValue.value.toString();
            return preferences.getString(key, defaultString);
        } else {
            return null;
        }
    }

    /**
     * commit writes synchronously and returns whether it succeeded; that result is dropped by each
     * put method here.
     */
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }
}
