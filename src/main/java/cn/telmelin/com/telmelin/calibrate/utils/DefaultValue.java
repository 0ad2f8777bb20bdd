/*
 * Holds one default for SettingsCache; the key argument is not stored.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

public class DefaultValue {
    Object value;

    public DefaultValue(String key, Object value) {
        this.value = value;
    }
}
