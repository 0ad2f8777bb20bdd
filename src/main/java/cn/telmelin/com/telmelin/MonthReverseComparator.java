/*
 * Built with a MonthActivity; compare delegates to compareReverse, so sorting 7 and 12 with it
 * yields 12 then 7.
 */
package cn.telmelin.com.telmelin;

import java.util.Comparator;

/*
 * Integer 逆序比较器。
 */
class MonthReverseComparator implements Comparator<Integer> {
    MonthReverseComparator(MonthActivity outer) {
        act = outer;
    }

    public int compare(Integer lhs, Integer rhs) {
        return compareReverse(lhs, rhs);
    }

    /* 返回 rhs.compareTo(lhs)，即降序。 */
    public int compareReverse(Integer lhs, Integer rhs) {
        return rhs.compareTo(lhs);
    }

    private final MonthActivity act;
}
