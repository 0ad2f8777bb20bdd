package cn.telmelin.com.telmelin.service;

import cn.telmelin.com.telmelin.bean.FlowData;

import java.util.Comparator;

/**
 * Orders flow data by total, largest first.
 */
class FlowDataComparator implements Comparator {
    final TestService service;

    FlowDataComparator(TestService testService) {
        this.service = testService;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Raw Comparator: both arguments must be FlowData, or the cast throws ClassCastException.
        return compareFlow((FlowData) arg0, (FlowData) arg1);
    }

    public int compareFlow(FlowData left, FlowData right) {
        // Negating compareLong reverses its order, giving largest totals first.
        return this.service.compareLong(left.getTotalBytes(), right.getTotalBytes()) * -1;
    }
}
