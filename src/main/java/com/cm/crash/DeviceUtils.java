/*
 * Reads device details for the crash report. getAndroidId reads the android_id setting, and any
 * exception gives an empty string. getLauncherLabel returns the label of the default home
 * activity, or null when it cannot be resolved.
 */
package com.cm.crash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

public class DeviceUtils {
	public static String getAndroidId(Context context) {
		String result = "";

		try {
			result = Settings.System.getString(context.getContentResolver(), "android_id");
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * @param context The context.
	 * @return The label of the home application.
	 */
	public static String getLauncherLabel(Context context) {
		String result = null;
		do {
			if (context == null) {
				break;
			}

			PackageManager pm = context.getPackageManager();
			if (pm == null) {
				break;
			}

			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_HOME);
			ResolveInfo resolveInfo = pm.resolveActivity(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);

			if (resolveInfo == null || resolveInfo.activityInfo == null || resolveInfo.activityInfo.packageName == null) {
				break;
			}

			// The system package answers when no home app is set as default, so an empty label is
			// reported rather than the system's own name.
			if (resolveInfo.activityInfo.packageName.equals("android")) {

				result = "";
				break;
			}

			result = resolveInfo.activityInfo.loadLabel(pm).toString();
		} while (false);
		return result;
	}
}
