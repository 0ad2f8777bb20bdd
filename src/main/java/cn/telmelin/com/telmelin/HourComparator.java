/*
 * Orders Integer hour keys from highest to lowest, for example 23 before 5 before 0, by comparing
 * rhs to lhs; a null key throws.
 */
package cn.telmelin.com.telmelin;

import java.util.Comparator;

class HourComparator implements Comparator {
    final DayAppDataLoadTask task;

    HourComparator(DayAppDataLoadTask task) {
        this.task = task;
    }


    @Override
    public int compare(Object lhs, Object rhs) {
        return compareHours((Integer) lhs, (Integer) rhs);
    }

    public int compareHours(Integer lhs, Integer rhs) {
        return rhs.compareTo(lhs);
    }
}
