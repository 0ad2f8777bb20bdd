/*
 * Raw Comparator that orders FlowData by mobile bytes, largest first, with the pairwise comparison
 * delegated to MainActivity.compare.
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.bean.FlowData;

import java.util.Comparator;

/*
 * 按 FlowData.getMobileBytes() 降序排列的比较器。
 */
public class FlowDataMobileDescComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        // These casts throw ClassCastException if the sorted collection holds anything other than
        // FlowData.
        FlowData a = (FlowData) o1;
        FlowData b = (FlowData) o2;
        return compareDescendingByMobile(a, b);
    }

    public int compareDescendingByMobile(FlowData a, FlowData b) {
        // Negating the result gives descending order: mobile bytes of 500 against 200 put a first.
        return MainActivity.compare(a.getMobileBytes(), b.getMobileBytes()) * -1;
    }
}
