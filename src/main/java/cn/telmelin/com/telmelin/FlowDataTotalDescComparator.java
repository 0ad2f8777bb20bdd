/*
 * Raw Comparator that orders FlowData by total bytes, largest first; compare casts both arguments,
 * so any non-FlowData element throws ClassCastException.
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.bean.FlowData;

import java.util.Comparator;

/*
 * 按 FlowData.getTotalBytes() 降序排列的比较器。
 */
public class FlowDataTotalDescComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        FlowData a = (FlowData) o1;
        FlowData b = (FlowData) o2;
        return compareDescendingByTotal(a, b);
    }

    public int compareDescendingByTotal(FlowData a, FlowData b) {
        // Orders by total bytes, largest first: 900 against 300 puts a first.
        return MainActivity.compare(a.getTotalBytes(), b.getTotalBytes()) * -1;
    }
}
