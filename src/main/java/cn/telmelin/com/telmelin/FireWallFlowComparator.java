/*
 * Orders firewall app rows by flowData, in the reverse of the order that activity.compareLong
 * gives; compare simply delegates to compareByFlow.
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;

import java.util.Comparator;

class FireWallFlowComparator implements Comparator<AppNetWorkData> {
    final FireWallActivity activity;

    FireWallFlowComparator(FireWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(AppNetWorkData lhs, AppNetWorkData rhs) {
        return compareByFlow(lhs, rhs);
    }

    public int compareByFlow(AppNetWorkData lhs, AppNetWorkData rhs) {
        // Multiplying by -1 flips the sign of the result, so 1 becomes -1 and equal flows still
        // return 0.
        return activity.compareLong(lhs.flowData, rhs.flowData) * -1;
    }
}
