/*
 * Forwards every broadcast it receives to WifiActivity.handleBroadcast, which decides by action.
 * It keeps the activity until the activity unregisters it in onDestroy.
 */
package cn.telmelin.com.telmelin.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiStateReceiver extends BroadcastReceiver {

    final WifiActivity activity;

    WifiStateReceiver(WifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleBroadcast(intent);
    }
}
