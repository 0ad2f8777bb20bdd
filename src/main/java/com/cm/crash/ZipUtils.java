/*
 * Writes the given files into one zip archive, each stored under its bare file name, and skips
 * sources that do not exist. An I/O error on any file stops the whole archive and returns false,
 * and the finally block closes whatever is open. Two sources with the same name make putNextEntry
 * throw, so the result is false.
 */
package com.cm.crash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	public static boolean zipFiles(File[] srcFiles, File destFile) {
		boolean result = false;
		ZipOutputStream zipOut = null;
		FileInputStream fis = null;
		do {
			try {
				byte[] buf = new byte[1024];
				int len = 0;
				zipOut = new ZipOutputStream(new FileOutputStream(destFile));
				for (int i = 0; i < srcFiles.length; i++) {
					if (srcFiles[i].exists()) {
						fis = new FileInputStream(srcFiles[i]);
						zipOut.putNextEntry(new ZipEntry(srcFiles[i].getName()));
						while ((len = fis.read(buf, 0, 1024)) > 0) {
							zipOut.write(buf, 0, len);
						}
						fis.close();
					}
				}
				zipOut.flush();
				zipOut.close();
			} catch (FileNotFoundException e1) {
				break;
			} catch (IOException e) {
				break;
			} finally {
				// Closes what an error left open; a second close after success does nothing.
				try {
					if (fis != null) fis.close();
					if (zipOut != null) zipOut.close();
				} catch (IOException e) {
				}
			}
			// Reached only when the try completes, since both catch blocks break out of the
			// do-while first.
			result = true;
		} while (false);
		return result;
	}
}
