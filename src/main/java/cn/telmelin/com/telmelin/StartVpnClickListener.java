/*
 * Click handler that reports the "FireWall_View_Click_StartVPN" event and then asks
 * BackgroundDataActivity to start the VPN, in that order.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

class StartVpnClickListener implements View.OnClickListener {
    final BackgroundDataActivity activity;

    StartVpnClickListener(BackgroundDataActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.reportEvent("FireWall_View_Click_StartVPN");
        activity.startVpn();
    }
}
