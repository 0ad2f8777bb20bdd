/*
 * Orders FlowData by date for the flow adapter, using FlowAdapter.compareValues as the base order.
 */
package cn.telmelin.com.telmelin.ui;

import cn.telmelin.com.telmelin.bean.FlowData;

import java.util.Comparator;

class FlowDataComparator implements Comparator<FlowData> {
    /**
     * Starts false, which negates compareValues' order; true keeps that order as it is.
     */
    boolean ascending;
    final FlowAdapter adapter;

    FlowDataComparator(FlowAdapter adapter) {
        this.adapter = adapter;
        ascending = false;
    }

    @Override
    public int compare(FlowData flowData1, FlowData flowData2) {
        return compareFlow(flowData1, flowData2);
    }

    public int compareFlow(FlowData flowData1, FlowData flowData2) {
        int ascendingValue = ascending ? 1 : -1;
        return ascendingValue * FlowAdapter.compareValues(flowData1.getDate(), flowData2.getDate());
    }
}
