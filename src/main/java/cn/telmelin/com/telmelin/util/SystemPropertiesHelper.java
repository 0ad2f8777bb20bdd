/*
 * Reads Android system properties by calling android.os.SystemProperties through reflection. A
 * static initializer looks up the class and its get, getInt, getLong, getBoolean and set methods
 * once, and the public getters then invoke the cached Method objects. If any lookup fails, the
 * error is printed and every getter returns null.
 */
package cn.telmelin.com.telmelin.util;

import java.lang.reflect.Method;

/**
 * 反射读取系统属性 SystemProperties
 */
public class SystemPropertiesHelper {

    private static Class systemPropertiesClass;

    //get(String key)
    private static Method getMethod;

    //get(String key, String default)
    private static Method getWithDefaultMethod;

    //getInt(String key, int def)
    private static Method getIntMethod;

    //getLong(String key, long def)
    private static Method getLongMethod;

    //getBoolean(String key, boolean def)
    private static Method getBooleanMethod;

    //set(String key, String val)
    private static Method setMethod;


    static {
        // Failures are only printed, leaving the remaining Method fields null.
        try {
            initReflection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lookups run in order, so a missing method leaves it and all later fields null.
     */
    private static void initReflection() throws ClassNotFoundException, NoSuchMethodException {
        systemPropertiesClass = Class.forName("android.os.SystemProperties");

        getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
        getMethod.setAccessible(true);

        getWithDefaultMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
        getWithDefaultMethod.setAccessible(true);

        getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, int.class);
        getIntMethod.setAccessible(true);

        getLongMethod = systemPropertiesClass.getDeclaredMethod("getLong", String.class, long.class);
        getLongMethod.setAccessible(true);

        getBooleanMethod = systemPropertiesClass.getDeclaredMethod("getBoolean", String.class, boolean.class);
        getBooleanMethod.setAccessible(true);

        setMethod = systemPropertiesClass.getDeclaredMethod("set", String.class, String.class);
        setMethod.setAccessible(true);
    }

    /**
     * Returns null when the lookup failed or the invocation throws, because every exception is
     * swallowed.
     */
    public static String getProperty(String key) {
        String prop = null;
        try {
            prop = (String) getMethod.invoke(null, key);
        } catch (Exception ignored) {

        }
        return prop;
    }

    /**
     * On any reflection failure this returns null, not defaultValue.
     */
    public static String getPropertyOrDefault(String key, String defaultValue) {
        String prop = null;
        try {
            prop = (String) getWithDefaultMethod.invoke(null, key, defaultValue);
        } catch (Exception ignored) {

        }
        return prop;
    }

}
