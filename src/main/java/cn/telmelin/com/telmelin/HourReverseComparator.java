/*
 * Comparator built with a MonthAppDataLoadTask; compare delegates to compareReverse.
 */
package cn.telmelin.com.telmelin;

import java.util.Comparator;

/*
 * Integer 逆序比较器，用于按日期降序排列的 TreeMap。
 */
class HourReverseComparator implements Comparator<Integer> {
    HourReverseComparator(MonthAppDataLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Integer lhs, Integer rhs) {
        return compareReverse(lhs, rhs);
    }

    public int compareReverse(Integer lhs, Integer rhs) {
        // Example: compare(3, 5) evaluates 5.compareTo(3), a positive value, so 5 is placed before
        // 3.
        return rhs.compareTo(lhs);
    }

    private final MonthAppDataLoadTask owner;
}
