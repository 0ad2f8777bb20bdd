/*
 * Reports whether the screen is on by asking the system PowerManager on every call.
 */
package cn.telmelin.com.telmelin.util;

import android.content.Context;
import android.os.PowerManager;

public class ScreenUtils {

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }
}
