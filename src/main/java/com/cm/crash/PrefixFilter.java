/*
 * Accepts directory entries whose names start with the given prefix; listCrashFiles uses it to
 * find earlier reports.
 */
package com.cm.crash;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilter implements FilenameFilter {
	final CrashHandler owner;
	final String prefix;

	PrefixFilter(CrashHandler owner, String prefix) {
		this.owner = owner;
		this.prefix = prefix;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.startsWith(prefix);
	}

}
