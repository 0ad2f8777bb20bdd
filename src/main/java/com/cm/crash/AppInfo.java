/*
 * Reads the running app's package name and version details from the package manager, taking the
 * package from a component built on the context's own class. Every lookup swallows any exception
 * and falls back to null for names and -1 for codes. The no-argument overloads use the application
 * context returned by GApplication. A static flag, computed once, records whether sysfs shows a
 * second CPU.
 */
package com.cm.crash;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;

import cn.telmelin.com.telmelin.GApplication;

import java.io.File;

public class AppInfo {
    /**
     * Evaluated once, when the class is initialised, so later changes to the device are not seen.
     */
    public static boolean isMultiCore = detectMultiCore();

    public static String getPackageName(Context context) {
        // ComponentName takes its package from the context itself, so this equals the context's
        // own package name.
        ComponentName comp = new ComponentName(context, context.getClass());
        return comp.getPackageName();
    }

    /**
     * Formats as versionName followed by versionCode in parentheses, e.g. name 2.1 and code 35
     * give 2.1(35); returns null if the lookup throws.
     */
    public static String getVersionInfo(Context context) {
        ComponentName comp = new ComponentName(context, context.getClass());
        String info = null;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            StringBuilder sb = new StringBuilder(16);
            sb.append(pinfo.versionName);
            sb.append('(');
            sb.append(pinfo.versionCode);
            sb.append(')');
            info = sb.toString();
        } catch (Exception ignored) {

        }

        return info;
    }

    public static String getVersionName(Context context) {
        ComponentName comp = new ComponentName(context, context.getClass());
        String info = null;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);

            info = pinfo.versionName;
        } catch (Exception ignored) {

        }

        return info;
    }

    public static int getVersionCode(Context context) {
        ComponentName comp = new ComponentName(context, context.getClass());
        // -1 is the fallback returned when the package lookup fails.
        int info = -1;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);

            info = pinfo.versionCode;
        } catch (Exception ignored) {

        }

        return info;
    }

    public static String getVersionName() {
        return getVersionName(GApplication.getAppContext());
    }

    public static int getVersionCode() {
        return getVersionCode(GApplication.getAppContext());
    }

    /**
     * Unlike getVersionInfo this never returns null: a failed lookup produces the text null(-1).
     */
    public static String getVersionNameWithCode() {
        StringBuilder sb = new StringBuilder();
        sb.append(getVersionName());
        sb.append('(');
        sb.append(getVersionCode());
        sb.append(')');
        return sb.toString();
    }

    private static boolean detectMultiCore() {
        boolean result = false;
        // The cpu1 directory exists only when the kernel exposes a CPU with index 1, so a
        // single-core device yields false.
        File file = new File("/sys/devices/system/cpu/cpu1");
        if (file.isDirectory()) {
            result = true;
        }
        return result;
    }
}
