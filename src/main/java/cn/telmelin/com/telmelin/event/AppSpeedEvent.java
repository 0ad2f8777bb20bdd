/*
 * Event holding a per-app speed list ordered by SpeedComparator, the network status at that moment
 * and a time value.
 */
package cn.telmelin.com.telmelin.event;

import app.eventbus.model.Event;
import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.bean.SpeedComparator;
import cn.telmelin.com.telmelin.bean.UidTrafficData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppSpeedEvent extends Event {

    static SpeedComparator comparator = new SpeedComparator();
    List appList = new ArrayList<UidTrafficData>();

    NET_STATUS status = NET_STATUS.NO;
    long time = 0;

    public AppSpeedEvent(NET_STATUS status, List apps, long time) {
        // Sorts the caller's list in place, so the caller sees the new order too.
        Collections.sort(apps, comparator);

        appList = apps;
        this.status = status;
        this.time = time;
    }

    /**
     * 返回前n个应用数据集合
     */
    public List topApps(int n) {
        if (appList.size() >= n) {
            return appList.subList(0, n);
        } else {
            return appList;
        }
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("[EventAppSpeed ] : " + status + " time:" + time).append("\n");

        for (UidTrafficData data : (List<UidTrafficData>) appList) {
            builder.append("      + ").append(data.toString()).append("\n");
        }

        return builder.toString();
    }
}
