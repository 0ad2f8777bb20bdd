/*
 * Sorts UidTrafficData by getSpeed from fastest to slowest by negating Double.compare; any other
 * element type fails the cast.
 */
package cn.telmelin.com.telmelin.bean;

import java.util.Comparator;

public class SpeedComparator implements Comparator {
    public int compare(Object lhs, Object rhs) {
        return compareSpeed((UidTrafficData) lhs, (UidTrafficData) rhs);
    }

    public int compareSpeed(UidTrafficData lhs, UidTrafficData rhs) {
        return -Double.compare(lhs.getSpeed(), rhs.getSpeed());
    }
}
