/*
 * Compares Integer hours in ascending order.
 */
package cn.telmelin.com.telmelin.ui;

import java.util.Comparator;

/**
 * 按小时升序比较。
 */
class HourComparator implements Comparator<Integer> {
    final CurveViewPagerAdapter owner;

    HourComparator(CurveViewPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Integer hour1, Integer hour2) {
        return compareHours(hour1, hour2);
    }

    public int compareHours(Integer hour1, Integer hour2) {
        // For 3 and 5, 5.compareTo(3) is 1, which negates to -1, so 3 sorts first.
        int descending = hour2.compareTo(hour1);
        return descending * -1;
    }
}
