/*
 * Turns off mobile data for one app in the firewall list. If the VPN is not running and the
 * adapter has an activity, it saves the row's icon, status text and position on the adapter, asks
 * the activity to start the VPN and stops there. Otherwise it updates the app data and policy
 * cache, syncs to the service, closes any open dialog, redraws the row as off, notifies the
 * listener and shows a toast.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;

/**
 * 关闭应用移动网络的点击监听器。
 */
class FireWallToggleListener implements View.OnClickListener {
    private ImageView icon;
    private int position;
    private AppNetWorkData appData;

    final FireWallDataAdapter adapter;
    private TextView statusText;

    public FireWallToggleListener(FireWallDataAdapter adapter, AppNetWorkData appData, ImageView icon, TextView statusText, int position) {
        this.adapter = adapter;
        this.appData = appData;
        this.icon = icon;
        this.statusText = statusText;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // When the VPN is off but activity is null, the method carries on and applies the change
        // anyway.
        if (!LocalVpnService.isRunning() && adapter.activity != null) {
            adapter.publicImg = icon;
            adapter.publicTxt = statusText;
            adapter.position = position;
            adapter.activity.startVpn();
            return;
        }
        appData.setMobNetWork(false);
        AppNetPolicyCache.getInstance().setMobileAllowed(appData.uid, false);
        adapter.syncToService(appData);
        if (adapter.dialog != null && adapter.dialog.isShowing()) {
            adapter.dialog.dismiss();
        }
        adapter.updateSwitchView(icon, statusText, appData, false);
        // Set after updateSwitchView, so this colour replaces any colour that call applied.
        statusText.setTextColor(0xDD4E515E);
        if (adapter.listener != null) {
            adapter.listener.onDataChanged();
        }
        // The toast reports the mobile state just changed, as the other switches' toasts do.
        CommonUtil.showNetworkToast(appData.isMobNetWork(), UidTable.getInstance().getAppLabel(appData.pkg));
    }

}
