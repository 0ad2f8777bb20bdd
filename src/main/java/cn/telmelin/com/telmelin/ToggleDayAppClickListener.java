/*
 * Toggles mobile-data access for the app shown in DayAppDataActivity. Every click first calls
 * FlowPrefs.openFirewall. If the VPN is not running, the click only starts it and leaves the
 * switch unchanged.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;

class ToggleDayAppClickListener implements View.OnClickListener {
    final DayAppDataActivity activity;

    ToggleDayAppClickListener(DayAppDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FlowPrefs.openFirewall(activity);

        if (LocalVpnService.isRunning()) {
            // switchState flips between 0 and 1, where 1 means mobile data is allowed. The image,
            // policy cache, toast and service all follow the new value.
            activity.switchState = 1 - activity.switchState;
            activity.updateSwitchImage(activity.switchState == 1);
            AppNetPolicyCache.getInstance().setMobileAllowed(activity.uid, activity.switchState == 1);
            CommonUtil.showNetworkToast(activity.switchState == 1, activity.appName);
            activity.updateService();
            CommonUtil.startVpnIfNeeded(activity);
        } else {
            activity.startVpn();
        }
    }
}
