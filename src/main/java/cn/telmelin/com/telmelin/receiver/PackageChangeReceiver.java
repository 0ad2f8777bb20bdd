/*
 * Broadcast receiver that turns package-added and package-removed broadcasts into LocalService
 * start calls, passing the package name taken from the intent data; any other action is ignored.
 */
package cn.telmelin.com.telmelin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telmelin.com.telmelin.service.LocalService;

/**
 * Hands installs and uninstalls to LocalService (uid table, policy cache, stored traffic). The
 * removal and re-add of an update (EXTRA_REPLACING) are not an uninstall and are skipped.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a data URI there is no package name to pass, so the broadcast is dropped.
        if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // Package broadcasts carry a package: URI whose scheme-specific part is the bare name,
        // e.g. package:com.example.app gives com.example.app.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            LocalService.startPackageAdded(context, packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            LocalService.startPackageRemoved(context, packageName);
        }
    }
}
