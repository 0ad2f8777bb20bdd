/*
 * Wraps PackageManager lookups for package name, version code, version name and install state,
 * returning a fallback value on null input or a failed lookup. openAppSettings builds an intent
 * for an app's permission or details screen and launches it through SafeActivityStarter. It picks
 * the MIUI permission editor when that security center is installed, the standard details settings
 * on Gingerbread and later, and the legacy InstalledAppDetails activity on earlier releases.
 */
package cn.telmelin.com.telmelin.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import cn.telmelin.com.telmelin.GApplication;

public final class PackageUtils {

    public static int MODE_DEFAULT = 0;
    public static int MODE_ALT = 1;
    public static int MODE_THIRD = 2;

    public static String getPackageName(Context context) {
        if (context != null)
            return context.getPackageName();
        return null;
    }

    public static int getVersionCode(Context context, String packageName) {
        // Returns -1 for a null context, a null or empty name, or any exception from the lookup,
        // including an unknown package.
        int versionCode = -1;
        if ((context == null) || (packageName == null)
                || (packageName.length() <= 0))
            return versionCode;
        PackageManager manager = context.getPackageManager();
        try {
            versionCode = manager.getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context,
                                        String packageName) {
        String versionName = null;
        if ((context == null) || (packageName == null)
                || (packageName.length() <= 0))
            return versionName;
        PackageManager manager = context.getPackageManager();
        try {
            // Only NameNotFoundException is caught here, so other exceptions propagate, unlike
            // getVersionCode, which catches every Exception.
            versionName = manager.getPackageInfo(packageName,
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isPackageInstalled(Context context,
                                             String packageName) {
        boolean installed = false;
        if (context == null || packageName == null)
            return installed;
        try {
            // Installation is inferred from the lookup not throwing; an unknown name raises
            // NameNotFoundException and yields false, and an empty name is not rejected
            // beforehand.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            installed = true;
            return installed;
        } catch (Exception exception) {
            return installed;
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void openAppSettings(final Context context, String packageName) {

        if(packageName == null){
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        Intent localIntent = new Intent();
        // The new-task flag lets callers pass a context that is not an Activity.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (sdk >= Build.VERSION_CODES.GINGERBREAD) {
            // The MIUI check uses the application context from GApplication, not the context
            // passed in.
            if (PackageUtils.isPackageInstalled(GApplication.getAppContext(), "com.miui.securitycenter")) {
                localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", packageName);
            } else {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri localUri = Uri.parse("package:" + packageName);
                localIntent.setData(localUri);
            }
        } else {
            String key = "com.android.settings.ApplicationPkgName";
            // The package extra key is "pkg" on Froyo and the longer settings key on earlier
            // releases.
            if (sdk == Build.VERSION_CODES.FROYO) {
                key = "pkg";
            }
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra(key, packageName);
        }

        SafeActivityStarter.startActivitySafely(context,localIntent);

    }
}
