/*
 * Maps the field names of the platform's internal TelephonyProperties class to system property
 * names when the class loads, then reads per-slot SIM and network values from those properties.
 * getDualSimMode probes once which layout the device uses and caches the result. The slot getters
 * use that mode to choose a property and to decide how a slot's value is taken from it. When a
 * slot yields null, the getters fall back to TelephonyManager's own value, but the operator and
 * country getters return null instead when that slot's SIM state is absent. propertyNames is
 * filled in the static block and only read afterwards.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.telmelin.com.telmelin.util.SystemPropertiesHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class TelephonyProps {
    /**
     * Stays null if the class cannot be loaded. propertyNames then stays empty, every getProperty
     * returns null and getDualSimMode settles on 3.
     */
    private static Class telephonyPropertiesClass;
    // field name in TelephonyProperties -> system property name
    private static final HashMap propertyNames = new HashMap();
    /**
     * Each key below is a field name looked up in propertyNames, not a system property name.
     * getProperty translates it before reading.
     */
    public static String simStateKey = "PROPERTY_SIM_STATE";
    public static String iccOperatorNumericKey = "PROPERTY_ICC_OPERATOR_NUMERIC";
    public static String iccOperatorAlphaKey = "PROPERTY_ICC_OPERATOR_ALPHA";
    public static String iccOperatorIsoCountryKey = "PROPERTY_ICC_OPERATOR_ISO_COUNTRY";
    public static String ruimStateKey = "PROPERTY_RUIM_STATE";
    public static String ruimOperatorNumericKey = "PROPERTY_RUIM_OPERATOR_NUMERIC";
    public static String ruimOperatorAlphaKey = "PROPERTY_RUIM_OPERATOR_ALPHA";
    public static String ruimOperatorIsoCountryKey = "PROPERTY_RUIM_OPERATOR_ISO_COUNTRY";
    public static String operatorNumericKey = "PROPERTY_OPERATOR_NUMERIC";
    public static String operatorAlphaKey = "PROPERTY_OPERATOR_ALPHA";
    public static String operatorIsoCountryKey = "PROPERTY_OPERATOR_ISO_COUNTRY";
    // 0: numbered per-slot properties, 1: comma-separated values, 2: separate RUIM properties, 3: none of these
    private static int dualSimMode = -1;

    static {
        try {
            // Any failure here is caught. propertyNames keeps whatever entries were added before
            // the exception.
            telephonyPropertiesClass = Class.forName("com.android.internal.telephony.TelephonyProperties");
            for (Field field : telephonyPropertiesClass.getDeclaredFields()) {
                // Lets constants that are not public be read as well.
                field.setAccessible(true);
                // Only static String constants are read, so field.get(null) needs no instance.
                if (field.getType() == String.class && (field.getModifiers() & Modifier.STATIC) != 0) {
                    propertyNames.put(field.getName(), (String) field.get(null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String getProperty(String fieldName) {
        String propertyName = (String) propertyNames.get(fieldName);
        // An unknown field name gives null without reading any property, and callers treat that as
        // no value.
        return propertyName != null ? SystemPropertiesHelper.getProperty(propertyName) : null;
    }

    /**
     * Returns the property names (map values) whose field name (map key) matches regex as a whole,
     * since Pattern.matches anchors both ends. The order follows HashMap iteration, not
     * declaration order.
     */
    public static final String[] getPropertyNamesMatching(String regex) {
        List arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) propertyNames.entrySet()) {
            if (Pattern.matches(regex, (CharSequence) entry.getKey())) {
                arrayList.add(entry.getValue());
            }
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    public static final String getFirstPropertyWithPrefix(String prefix) {
        // Appending ".{1,}" requires at least one more character, so the field named exactly by
        // prefix is excluded and only its suffixed variants match.
        String[] names = getPropertyNamesMatching(new StringBuilder(String.valueOf(prefix)).append(".{1,}").toString());
        int length = names.length;
        int i = 0;
        String result = null;
        // result is only ever assigned null, so this returns the first non-empty value in match
        // order, or null when every matched property is empty or none match.
        while (i < length) {
            String property = SystemPropertiesHelper.getProperty(names[i]);
            if (TextUtils.isEmpty(property)) {
                property = result;
            } else {
                return property;
            }
            i++;
            result = property;
        }
        return result;
    }

    /**
     * Synchronized so the one-time probe and the write to dualSimMode happen together. Once set,
     * the cached mode is returned even if the properties change later.
     */
    public static final synchronized int getDualSimMode() {
        if (dualSimMode < 0) {
            String simState = getProperty(simStateKey);
            // A SIM state holding a comma, for example "READY,ABSENT", selects mode 1 before any
            // other check.
            if (TextUtils.isEmpty(simState) || !simState.contains(",")) {
                if (TextUtils.isEmpty(getProperty(ruimStateKey))) {
                    // Mode 0 depends only on suffixed field names existing in the class, not on
                    // whether their properties hold values.
                    String[] slotNames = getPropertyNamesMatching(new StringBuilder(String.valueOf(simStateKey)).append(".{1,}").toString());
                    if (slotNames.length > 0) {
                        dualSimMode = 0;
                    } else {
                        dualSimMode = 3;
                    }
                } else {
                    dualSimMode = 2;
                }
            } else {
                dualSimMode = 1;
            }
        }
        return dualSimMode;
    }

    /**
     * Returns the trimmed comma-separated item at index, e.g. "READY, ABSENT" with index 1 gives
     * "ABSENT". Returns null for empty input or an index out of range.
     */
    public static String getSplitItem(String value, int index) {
        if (!TextUtils.isEmpty(value)) {
            // String.split drops trailing empty items, so "READY," splits to one item and index 1
            // gives null.
            String[] split = value.split(",");
            if (index < split.length && index >= 0) {
                value = split[index];
                return value != null ? value.trim() : null;
            }
        }
        return null;
    }

    /**
     * In mode 2, slot 0 reads the RUIM property and every other slot reads
     * the SIM one. In mode 0, every slot above 0 reads the same first non-empty suffixed value.
     */
    public static int getSimState(TelephonyManager telephonyManager, int slot) {
        String value;
        int mode = getDualSimMode();
        if (mode == 2) {
            value = getProperty(slot == 0 ? ruimStateKey : simStateKey);
        } else if (mode == 1) {
            value = getSplitItem(getProperty(simStateKey), slot);
        } else {
            if (mode == 0) {
                if (slot == 0) {
                    value = getProperty(simStateKey);
                } else {
                    value = getFirstPropertyWithPrefix(simStateKey);
                }
            } else {
                value = null;
            }
        }
        // A null value falls back to telephonyManager.getSimState(). This covers mode 3, a slot
        // index past the comma-separated items in mode 1, and unset properties.
        return value == null ? telephonyManager.getSimState() : parseSimState(value);
    }

    /**
     * Matching is exact and case-sensitive. Null or any other string gives SIM_STATE_UNKNOWN.
     */
    public static int parseSimState(String state) {
        if ("ABSENT".equals(state)) {
            return TelephonyManager.SIM_STATE_ABSENT;
        }
        if ("PIN_REQUIRED".equals(state)) {
            return TelephonyManager.SIM_STATE_PIN_REQUIRED;
        }
        if ("PUK_REQUIRED".equals(state)) {
            return TelephonyManager.SIM_STATE_PUK_REQUIRED;
        }
        if ("NETWORK_LOCKED".equals(state)) {
            return TelephonyManager.SIM_STATE_NETWORK_LOCKED;
        }
        return "READY".equals(state) ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * Uses the same mode-to-property choice as getSimState, applied to the numeric operator keys.
     */
    public static String getSimOperator(TelephonyManager telephonyManager, int slot) {
        String value;
        int mode = getDualSimMode();
        if (mode == 2) {
            value = getProperty(slot == 0 ? ruimOperatorNumericKey : iccOperatorNumericKey);
        } else if (mode == 1) {
            value = getSplitItem(getProperty(iccOperatorNumericKey), slot);
        } else {
            if (mode == 0) {
                if (slot == 0) {
                    value = getProperty(iccOperatorNumericKey);
                } else {
                    value = getFirstPropertyWithPrefix(iccOperatorNumericKey);
                }
            } else {
                value = null;
            }
        }
        // A null value with an absent SIM returns null instead of the manager's operator. The
        // getSimState call reuses the cached mode.
        return (value != null || getSimState(telephonyManager, slot) == TelephonyManager.SIM_STATE_ABSENT) ? value : telephonyManager.getSimOperator();
    }

    /**
     * Uses the same selection as getSimOperator, applied to the ISO country keys.
     */
    public static String getSimCountryIso(TelephonyManager telephonyManager, int slot) {
        String value;
        int mode = getDualSimMode();
        if (mode == 2) {
            value = getProperty(slot == 0 ? ruimOperatorIsoCountryKey : iccOperatorIsoCountryKey);
        } else if (mode == 1) {
            value = getSplitItem(getProperty(iccOperatorIsoCountryKey), slot);
        } else {
            if (mode == 0) {
                if (slot == 0) {
                    value = getProperty(iccOperatorIsoCountryKey);
                } else {
                    value = getFirstPropertyWithPrefix(iccOperatorIsoCountryKey);
                }
            } else {
                value = null;
            }
        }
        return (value != null || getSimState(telephonyManager, slot) == TelephonyManager.SIM_STATE_ABSENT) ? value : telephonyManager.getSimCountryIso();
    }

    public static String getNetworkCountryIso(TelephonyManager telephonyManager, int slot) {
        String value;
        int mode = getDualSimMode();
        // Unlike the SIM getters, mode 2 here reads the network keys the same way as mode 0. Slot
        // 0 uses the plain key and later slots use the first non-empty suffixed one.
        if (mode == 2 || mode == 0) {
            if (slot == 0) {
                value = getProperty(operatorIsoCountryKey);
            } else {
                value = getFirstPropertyWithPrefix(operatorIsoCountryKey);
            }
        } else if (mode == 1) {
            value = getSplitItem(getProperty(operatorIsoCountryKey), slot);
        } else {
            value = null;
        }
        // This is the same fallback rule as the SIM getters, with the condition inverted: only a
        // null value for a slot that is not absent defers to the manager.
        return (value == null && getSimState(telephonyManager, slot) != TelephonyManager.SIM_STATE_ABSENT) ? telephonyManager.getNetworkCountryIso() : value;
    }
}
