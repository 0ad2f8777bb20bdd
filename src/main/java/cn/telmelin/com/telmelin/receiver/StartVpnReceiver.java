/*
 * Starts the VPN in answer to the app's own startvpn broadcast. When VPN consent is already given
 * it starts the VPN through CommonUtil; otherwise it opens VPNDialogActivity so the user can grant
 * it.
 */
package cn.telmelin.com.telmelin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telmelin.com.telmelin.VPNDialogActivity;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;

public class StartVpnReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logDebug("receiver", "action:"+action);
        if("cn.telmelin.com.telmelin.receiver.startvpn".equals(action)){
            // The returned consent intent is only logged; the branch below decides by
            // LocalVpnService.isPrepared() instead.
            Intent prepareIntent = LocalVpnService.prepare(context);
            Logger.logDebug("receiver", "prepareIntent:"+prepareIntent);
            if(LocalVpnService.isPrepared()){
               CommonUtil.startVpnIfNeeded(context);
            }else {
                // A receiver gets no activity result, so the consent runs in VPNDialogActivity,
                // which starts the VPN once the user agrees.
                VPNDialogActivity.start(context, 1);
            }
        }
    }
}
