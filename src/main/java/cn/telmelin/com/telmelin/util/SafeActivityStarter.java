/*
 * Starts an activity and reports the outcome: true only when startActivity returns without
 * throwing, false when any Exception is caught.
 */
package cn.telmelin.com.telmelin.util;

import android.content.Context;
import android.content.Intent;

public final class SafeActivityStarter {
    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean started = false;
        try {
            context.startActivity(intent);
            started = true;
        } catch (Exception e) {
        }
        return started;
    }
}
