/*
 * On click, dismisses the start-VPN dialog, reports the FireWall_View_Click_StartVPN event and
 * then has the firewall activity start the VPN, in that order.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.widget.CommonDialog;

class FireWallStartVpnDialogListener implements View.OnClickListener {
    final FireWallActivity activity;
    final CommonDialog dialog;

    FireWallStartVpnDialogListener(FireWallActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.reportEvent("FireWall_View_Click_StartVPN");
        activity.startVpn();
    }
}
