/*
 * Ensures a path ends with the platform separator: on Unix a/b becomes a/b/, a/b/ is kept, and
 * null or empty becomes just the separator.
 */
package com.cm.crash;

import android.text.TextUtils;

import java.io.File;

public class PathUtils {
    public static String withTrailingSeparator(String path) {
        if (TextUtils.isEmpty(path)) {
            path = File.separator;
        } else if (path.charAt(path.length() - 1) != File.separatorChar) {
            path = path + File.separatorChar;
        }
        return path;
    }
}
