/*
 * Sorts strings in descending order by swapping the operands of compareTo, so listCrashFiles
 * returns the newest same-prefix names first.
 */
package com.cm.crash;

import java.util.Comparator;

class ReverseStringComparator implements Comparator<String> {
	final CrashHandler owner;

	ReverseStringComparator(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public int compare(String lhs, String rhs) {
		return compareDescending(lhs, rhs);
	}

	public int compareDescending(String lhs, String rhs) {
		return rhs.compareTo(lhs);
	}

}
