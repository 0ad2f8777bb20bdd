/*
 * Orders Integers from largest to smallest by calling compareTo with the arguments swapped, so 3,
 * 1, 2 sorts to 3, 2, 1.
 */
package cn.telmelin.com.telmelin;

import java.util.Comparator;

final class DescendingIntegerComparator implements Comparator<Integer> {
    @Override
    public int compare(Integer lhs, Integer rhs) {
        return compareDescending(lhs, rhs);
    }

    public int compareDescending(Integer lhs, Integer rhs) {
        return rhs.compareTo(lhs);
    }
}
