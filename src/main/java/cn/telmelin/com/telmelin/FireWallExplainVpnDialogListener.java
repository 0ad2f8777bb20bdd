/*
 * On click, dismisses the VPN explanation dialog and then reports the
 * FireWall_View_Click_ExplainVpn event through the firewall activity. It does not start the VPN.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.widget.CommonDialog;

class FireWallExplainVpnDialogListener implements View.OnClickListener {
    final FireWallActivity activity;
    final CommonDialog dialog;

    FireWallExplainVpnDialogListener(FireWallActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.reportEvent("FireWall_View_Click_ExplainVpn");
    }
}
