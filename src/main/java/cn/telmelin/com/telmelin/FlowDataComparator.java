/*
 * Orders AppNetWorkData items in the reverse of the order that the activity's compareLongs gives
 * for their flowData.
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;

import java.util.Comparator;

class FlowDataComparator implements Comparator {
    final BackgroundDataActivity activity;

    FlowDataComparator(BackgroundDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareFlowData((AppNetWorkData) lhs, (AppNetWorkData) rhs);
    }

    public int compareFlowData(AppNetWorkData lhs, AppNetWorkData rhs) {
        // Negating keeps 0 for equal values, so ties stay ties.
        return -1 * (activity.compareLongs(lhs.flowData, rhs.flowData));
    }
}
