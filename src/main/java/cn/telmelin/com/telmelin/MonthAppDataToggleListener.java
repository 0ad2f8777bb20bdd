/*
 * Every click first calls FlowPrefs.openFirewall. When the VPN is running, it flips the activity's
 * switchState and passes the new value on to the switch image, the mobile policy cache, a toast
 * and the saved state.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;

/*
 * VPN 运行时切换该应用的联网开关，否则先启动 VPN。
 */
class MonthAppDataToggleListener implements View.OnClickListener {
    MonthAppDataToggleListener(MonthAppDataActivity outer) {
        act = outer;
    }

    public void onClick(View view) {
        FlowPrefs.openFirewall(act);
        if (LocalVpnService.isRunning()) {
            // Flips between 0 and 1 (1 - 1 = 0, 1 - 0 = 1); the lines below treat 1 as allowed.
            act.switchState = 1 - act.switchState;
            act.updateSwitchImage(act.switchState == 1);
            AppNetPolicyCache.getInstance().setMobileAllowed(act.uid, act.switchState == 1);
            CommonUtil.showNetworkToast(act.switchState == 1,act.appName);
            act.saveSwitchState();
            CommonUtil.startVpnIfNeeded(act);
        } else {
            act.startVpn();
        }
    }

    private final MonthAppDataActivity act;
}
