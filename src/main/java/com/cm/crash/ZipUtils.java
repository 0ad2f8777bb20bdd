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
		do {
			try {
				byte[] buf = new byte[1024];
				int len = 0;
				ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(destFile));
				for (int i = 0; i < srcFiles.length; i++) {
					if (srcFiles[i].exists()) {
						FileInputStream fis = new FileInputStream(srcFiles[i]);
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
			}
			result = true;
		} while (false);
		return result;
	}
}
