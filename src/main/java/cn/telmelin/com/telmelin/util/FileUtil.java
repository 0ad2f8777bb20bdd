/*
 * Returns a File only when the path names an existing regular file; null or empty paths, missing
 * paths and directories all give null.
 */
package cn.telmelin.com.telmelin.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    public static File getExistingFile(String str) {
        if (!TextUtils.isEmpty(str)) {
            File file = new File(str);
            if (file.exists() && file.isFile()) {
                return file;
            }
        }
        return null;
    }
}
