/*
 * Handles every broadcast it is registered for by resetting the monthly flow counter in FlowPrefs,
 * and forwards only the system shutdown action to TestService.
 */
package cn.telmelin.com.telmelin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.Logger;

public class ShutdownReceiver extends BroadcastReceiver {

    public ShutdownReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The reset runs before the action is checked, so every delivered action resets the month
        // flow, not only shutdown.
        FlowPrefs.resetMonthFlow(context);
        String action = intent.getAction();
        Logger.logDebug("receiver", "action:"+action);
        if(Intent.ACTION_SHUTDOWN.equals(action)){
            TestService.sendShutdown(context);
        }

    }
}
