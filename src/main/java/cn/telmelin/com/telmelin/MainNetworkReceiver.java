/*
 * On every broadcast, reloads the main card data. It also updates the month progress, but only
 * when a month package is set and the activity is not calibrating.
 */
package cn.telmelin.com.telmelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telmelin.com.telmelin.util.FlowPrefs;

class MainNetworkReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainNetworkReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadCardData();
        if (FlowPrefs.hasMonthPackage(GApplication.getAppContext()) && !activity.isCalibrating) {
            activity.updateMonthProgress();
        }
    }
}
