package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.util.Logger;

/*
 * 防火墙卡片点击：上报并打开 FireWallActivity。
 */
class FirewallCardClickListener implements View.OnClickListener {
    FirewallCardClickListener(MainActivity outer) {
        act = outer;
    }

    public void onClick(View view) {
        Logger.logDebug("main", "click firewall");
        act.reportEvent("Click_Firewall_Card");
        act.reporter.setClickType(4).report();
        // Passes the activity's flowDataList and saveTotal as they are at click time.
        FireWallActivity.start(act,act.flowDataList,act.saveTotal, 1);
    }

    private final MainActivity act;
}
