/*
 * Two static device checks: whether notifications use a transparent background, which follows
 * GApplication.aboveLollipop, and whether the system is MIUI.
 */
package cn.telmelin.com.telmelin.util;

import android.content.Context;
import android.text.TextUtils;

import cn.telmelin.com.telmelin.GApplication;

/**
 * Facts about the device the notifications and setup screens adapt to.
 */
public class DeviceUtil {

    /**
     * From Android 5.0 on the system draws the notification background, so the app's own
     * background image is replaced by a transparent piece.
     */
    public static boolean useTransparentBackground() {
        return GApplication.aboveLollipop;
    }

    /**
     * MIUI sets the system property ro.miui.ui.version.name.
     */
    public static boolean isMiui(Context context) {
        // The context argument is not read, and only whether the property is empty is tested, not
        // its value.
        return !TextUtils.isEmpty(SystemPropertiesHelper.getProperty("ro.miui.ui.version.name"));
    }
}
