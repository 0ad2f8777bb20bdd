/*
 * Orders AppNetWorkData items by mob_switch in the order the activity's compareLongs gives,
 * without reversing it as FlowDataComparator does.
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;

import java.util.Comparator;

class SwitchComparator implements Comparator {
    final BackgroundDataActivity activity;

    SwitchComparator(BackgroundDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSwitch((AppNetWorkData) lhs, (AppNetWorkData) rhs);
    }

    public int compareSwitch(AppNetWorkData lhs, AppNetWorkData rhs) {
        return activity.compareLongs(lhs.mob_switch, rhs.mob_switch);
    }
}
