/*
 * Orders files by plain name, ascending, so trimFiles can delete the leading entries and keep the
 * last three.
 */
package com.cm.crash;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator<File> {
	final CrashHandler owner;

	FileNameComparator(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public int compare(File o1, File o2) {
		return compareNames(o1, o2);
	}

	public int compareNames(File lhs, File rhs) {
		return lhs.getName().compareTo(rhs.getName());
	}

}
