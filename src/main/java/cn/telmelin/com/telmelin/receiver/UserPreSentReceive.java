/*
 * Receiver for screen and unlock broadcasts that forwards each to TestService or TopAppMonitor;
 * any other action does nothing.
 */
package cn.telmelin.com.telmelin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.service.TopAppMonitor;

/**
 * Registered by TestService for screen on/off and user present. Screen off commits the traffic
 * and stops the top-app polling; screen on commits; the user back at the unlocked screen restarts
 * the top-app polling.
 */
public class UserPreSentReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The equals calls are made on the constants, so a null action matches no branch and does
        // not throw.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            TopAppMonitor.getInstance().stop();
            TestService.sendScreenOff(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            TestService.sendScreenOn(context);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            TopAppMonitor.getInstance().restart();
        }
    }
}
