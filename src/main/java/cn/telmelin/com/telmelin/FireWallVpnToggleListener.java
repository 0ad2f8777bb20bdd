/*
 * While FlowPrefs reports that the start-VPN hint has not yet been shown, a click marks it as
 * shown and shows the hint without starting the VPN. Otherwise the click reports the start-VPN
 * event and starts the VPN.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.util.FlowPrefs;

class FireWallVpnToggleListener implements View.OnClickListener {
    final FireWallActivity activity;

    FireWallVpnToggleListener(FireWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!FlowPrefs.isFirstHintStartVpnDialog(activity)) {
            FlowPrefs.markFirstHintStartVpnDialog(activity);
            activity.showStartVpnHint();
            return;
        }
        activity.reportEvent("FireWall_View_Click_StartVPN");
        activity.startVpn();
    }
}
