/*
 * Holds one recorded traffic settlement: network type, per-uid traffic map, foreground app, reason
 * and time. TrafficStore.add fills it. toString writes labelled lines for the net type, the reason
 * text and the foreground app label. It then appends one line for each uid entry, sorted with
 * TrafficTotalComparator reversed and skipping entries whose nothing() is true.
 */
package cn.telmelin.com.telmelin.traffic;

import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.bean.TrafficTotalComparator;
import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.storage.UidTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class TrafficSnapshot {
    public NET_STATUS netStatus = NET_STATUS.NO;
    /**
     * Set only by TrafficStore.add. toString calls values() on it, so the map must be set before
     * toString is called.
     */
    Map uidTrafficMap;
    String foregroundApp = null;
    public long time = 0;
    public String reason = "";

    public String getNetTypeName() {
        if (this.netStatus == NET_STATUS.MOBILE) {
            return "2/3/4G";
        }
        // Any status other than MOBILE or WIFI, including the default NO, gives "N/A".
        return this.netStatus == NET_STATUS.WIFI ? "WIFI" : "N/A";
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" 流量类型: " + getNetTypeName()).append("\n");
        sb.append(" 结算原因: " + getReasonText()).append("\n");
        sb.append(" 前台应用: " + UidTable.getInstance().getAppLabel(this.foregroundApp)).append("\n");
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.uidTrafficMap.values());
        Collections.sort(arrayList, new TrafficTotalComparator().reverse());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            UidTrafficData uidTrafficData = (UidTrafficData) it.next();
            if (!uidTrafficData.nothing()) {
                sb.append(uidTrafficData.getStringLine());
            }
        }
        return sb.toString();
    }

    private String getReasonText() {
        // Compares against the service's action constants in turn. A reason that matches none of
        // them is returned unchanged.
        return TestService.ACTION_SYNC_ON_NETWORK_CHANGED.equals(this.reason) ? "网络切换" : TestService.ACTION_SYNC_ON_TOP_TASK_CHANGED.equals(this.reason) ? "前台切换" : TestService.ACTION_UI_REFRESH.equals(this.reason) ? "页面刷新" : TestService.ACTION_SYNC_ON_SCREEN_OFF.equals(this.reason) ? "屏幕黑了" : TestService.ACTION_SYNC_ON_SCREEN_ON.equals(this.reason) ? "屏幕亮了" : this.reason;
    }
}
