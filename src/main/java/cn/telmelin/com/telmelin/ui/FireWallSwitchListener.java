/*
 * Toggles whether an app may use mobile data when its switch is tapped in the firewall list. If
 * the VPN service is running, it flips mob_switch, redraws the switch, updates the shared policy
 * cache, shows a toast, sends a report, syncs the data to the service and notifies the adapter's
 * listener. Otherwise it saves the tapped view, traffic text and position on the adapter and asks
 * the activity to start the VPN, without flipping the switch.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;
import android.widget.ImageView;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;

import com.cm.kinfoc.report.FirewallSwitchReport;

/**
 * 流量开关点击监听器。
 */
class FireWallSwitchListener implements View.OnClickListener
{

    final FireWallDataAdapter adapter;
    final int position;
    final FireWallItemHolder holder;

    FireWallSwitchListener(FireWallDataAdapter adapter, int position, FireWallItemHolder holder)
    {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        // Runs on every click, whether or not the VPN is running.
        FlowPrefs.openFirewall(adapter.context);
        if (LocalVpnService.isRunning())
        {
            AppNetWorkData appData = adapter.getAppData(this.position);
            // 1 - x turns 1 into 0 and 0 into 1.
            appData.mob_switch = (1 - appData.mob_switch);
            adapter.updateSwitchView(this.holder.switchIcon, this.holder.trafficText, appData, appData.mob_switch == 1);
            AppNetPolicyCache.getInstance().setMobileAllowed(appData.uid, appData.mob_switch == 1);
            // The toast reads isMobNetWork() after the flip, so it shows the new state.
            CommonUtil.showNetworkToast(appData.isMobNetWork(), UidTable.getInstance().getAppLabel(adapter.getAppData(position).pkg));
            // Turning mobile off also clears the remember flag, both in the data and in the cache.
            if (appData.mob_switch == 0)
            {
                appData.setRemberMe(false);
                AppNetPolicyCache.getInstance().setRemember(appData.uid, false);
            }
            // flowData is reported in KB, so 2048000 becomes 2000; the Wi-Fi state is 1 when
            // wifi_switch is 1, otherwise 2.
            new FirewallSwitchReport().setPackageName(appData.pkg).setAppName(UidTable.getInstance().getAppLabel(appData.pkg)).setFlowKb((int)(appData.flowData / 1024L)).setWifiState(appData.wifi_switch == 1 ? 1 : 2).report();
            adapter.syncToService(appData);
            CommonUtil.startVpnIfNeeded(adapter.context);
            if (adapter.listener != null)
                adapter.listener.onDataChanged();
        }
        else if (adapter.activity != null)
        {
            // The cast requires this listener to be attached to an ImageView.
            adapter.publicImg = ((ImageView)view);
            adapter.publicTxt = this.holder.trafficText;
            adapter.position = this.position;
            this.adapter.activity.startVpn();
        }
    }
}
