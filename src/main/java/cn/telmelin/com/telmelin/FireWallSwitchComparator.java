/*
 * Orders firewall app rows by mob_switch and passes activity.compareLong's result through
 * unchanged. Unlike FireWallFlowComparator, the order is not reversed; compare just delegates to
 * compareBySwitch.
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;

import java.util.Comparator;

class FireWallSwitchComparator implements Comparator<AppNetWorkData> {
    final FireWallActivity activity;

    FireWallSwitchComparator(FireWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(AppNetWorkData lhs, AppNetWorkData rhs) {
        return compareBySwitch(lhs, rhs);
    }

    public int compareBySwitch(AppNetWorkData lhs, AppNetWorkData rhs) {
        return activity.compareLong(lhs.mob_switch, rhs.mob_switch);
    }
}
