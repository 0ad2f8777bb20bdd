/*
 * Logging entry points whose bodies are empty, so every call does nothing whatever the tag or
 * message; debugEnabled is a constant false.
 */
package cn.telmelin.com.telmelin.util;

import java.text.SimpleDateFormat;

public class Logger {
    public static final boolean debugEnabled = false;
    static SimpleDateFormat dateFormat = null;

    public static void logDebug(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logDebug(String msg) {
    }

    public static void logInfo(String msg) {
    }

    public static void logError(String tag, String msg) {
    }
}
