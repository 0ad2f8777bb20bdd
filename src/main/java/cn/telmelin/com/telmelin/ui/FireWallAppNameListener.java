/*
 * Handles a click on an app's name in the firewall list by logging the name and asking the adapter
 * to show its whitelist dialog for that app.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.util.Logger;

/**
 * 应用名称点击监听器。
 */
class FireWallAppNameListener implements View.OnClickListener {
    private ImageView icon;
    private int position;
    private TextView statusText;
    final FireWallDataAdapter adapter;
    private AppNetWorkData appData;

    public FireWallAppNameListener(FireWallDataAdapter adapter, AppNetWorkData appData, ImageView icon,
                                   TextView statusText, int position) {
        this.adapter = adapter;
        this.appData = appData;
        this.icon = icon;
        this.statusText = statusText;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug("adapter", "appname:" + appData.appname);
        // Hands over the row's icon, status text and position as they were captured when this
        // listener was built.
        adapter.showWhitelistDialog(appData, icon, statusText, position);
    }
}
