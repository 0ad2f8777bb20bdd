/*
 * Confirm handler: a click opens VPNDialogActivity with source 1, then finishes the disconnect
 * dialog activity.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

class DisconnectConfirmListener implements View.OnClickListener {
	
    final DisconnectVpnDialogActivity activity;

    DisconnectConfirmListener(DisconnectVpnDialogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	VPNDialogActivity.start(activity, 1);
		activity.finish();
    }

}
