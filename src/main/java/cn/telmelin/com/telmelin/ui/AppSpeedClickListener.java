/*
 * Opens the per-day app data screen for the clicked app, then records the click in two analytics
 * reports.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;

import cn.telmelin.com.telmelin.DayAppDataActivity;
import cn.telmelin.com.telmelin.bean.AppInfo;
import cn.telmelin.com.telmelin.util.AnalyticsTracker;

import com.cm.kinfoc.report.SpeedCardReport;

/**
 * 应用网速项点击监听器。
 */
class AppSpeedClickListener implements View.OnClickListener {
    private AppInfo appInfo;
    final AppSpeedAdapter adapter;

    public AppSpeedClickListener(AppSpeedAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        // Passes the app's uid, package and name, plus the fixed literals 0 and 1, using the
        // adapter's context as it is at click time.
        DayAppDataActivity.start(adapter.context, appInfo.uid, appInfo.pkg, appInfo.appName, 0, 1);
        AnalyticsTracker.sendHit(adapter.context, "Click_Speed_Card");
        new SpeedCardReport().setAction(6).report();
    }

}
