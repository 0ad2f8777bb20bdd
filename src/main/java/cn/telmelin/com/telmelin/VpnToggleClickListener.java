package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;

import com.cm.kinfoc.report.VpnSwitchReport;

class VpnToggleClickListener implements View.OnClickListener {
    final BackgroundDataActivity activity;

    VpnToggleClickListener(BackgroundDataActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The tag is set to 1 on every click, whichever branch runs below.
        activity.oneKeyText.setTag(new Integer(1));

        // If the VPN is not running, it is started; if it is running, startVpnIfNeeded runs, every
        // listed app is denied and a switch action is reported.
        if (!LocalVpnService.isRunning()) {
            activity.startVpn();
        } else {
            CommonUtil.startVpnIfNeeded(activity);
            activity.oneKeyDeny();
            new VpnSwitchReport().setAction((byte) 1).report();
        }
    }
}
