/*
 * Sorts UidTrafficData by getTotal through TrafficStore.compareLong. direction multiplies every
 * result, so reverse flips the whole order.
 */
package cn.telmelin.com.telmelin.bean;

import java.util.Comparator;

import cn.telmelin.com.telmelin.traffic.TrafficStore;

/**
 * total 排序
 * 
 */
public class TrafficTotalComparator implements Comparator {

    int direction = 1;

    public int compare(Object lhs, Object rhs) {
        return compareTotals((UidTrafficData) lhs, (UidTrafficData) rhs);
    }

    /**
     * Changes this instance in place and returns it, so a comparator kept and reused stays
     * reversed for every later sort.
     */
    public TrafficTotalComparator reverse() {
        this.direction = -1;
        return this;
    }

    public int compareTotals(UidTrafficData lhs, UidTrafficData rhs) {
        return direction * TrafficStore.compareLong(lhs.getTotal(), rhs.getTotal());
    }
}
