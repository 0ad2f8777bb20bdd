/*
 * Marks an app as trusted. It allows mobile and Wi-Fi in the app data, records whitelist and
 * mobile permission in the policy cache and syncs to the service. It then removes the app from the
 * adapter's list, closes any open dialog, refreshes the list, notifies the listener and shows a
 * success toast.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;
import android.widget.Toast;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;

import com.cmcm.flowmonitor.R;

/**
 * 信任按钮点击监听器。
 */
class TrustClickListener implements View.OnClickListener {
    final FireWallDataAdapter adapter;
    private AppNetWorkData appData;

    public TrustClickListener(FireWallDataAdapter adapter, AppNetWorkData appData) {
        this.adapter = adapter;
        this.appData = appData;
    }

    @Override
    public void onClick(View v) {
        appData.setWhiteList(true);
        appData.setMobNetWork(true);
        appData.setWifiNetWork(true);
        AppNetPolicyCache.getInstance().setWhiteList(appData.uid, true);
        AppNetPolicyCache.getInstance().setMobileAllowed(appData.uid, true);
        adapter.syncToService(appData);
        adapter.data.remove(appData);
        if (adapter.dialog != null && adapter.dialog.isShowing()) {
            adapter.dialog.dismiss();
        }
        // Runs after the removal, so the list redraws without the trusted app.
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onDataChanged();
        }
        Toast.makeText(adapter.context, adapter.context.getString(R.string.trust_success), Toast.LENGTH_LONG).show();
    }

}
