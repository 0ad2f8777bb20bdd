/*
 * Posts one file to a URL as a single multipart/form-data part and reports whether the server's
 * first response line is "0". The file bytes are streamed in 1 KB chunks between an opening
 * boundary with the part headers and a closing boundary. Failures are logged and yield false, and
 * the finally block releases the file stream and connection on every path.
 */
package com.cm.crash;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploader {
	public static boolean upload(String filename, String requestURL, File file) {
		boolean result = false;
		HttpURLConnection conn = null;
		FileInputStream fis = null;
		do {
			CrashHandler.getInstance().log(" * UPLOAD  FILE : " + file.getAbsolutePath() + " -> " + requestURL);
			try {
				byte[] buf = new byte[1024];
				int len = 0;
				String attachmentName = "filename";
				String crlf = "\r\n";
				String twoHyphens = "--";
				// The same boundary must appear in the Content-Type header and in each delimiter
				// line; delimiters prefix it with two hyphens, and the closing one also ends with
				// two.
				String boundary = "7d51e5840296";
				CrashHandler.getInstance().log(" * POST START ");
				URL url = new URL(requestURL);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;");
				CrashHandler.getInstance().log(" * UPLOAD  FILE : " + file.getAbsolutePath() + " -> " + requestURL);
				// 创建文件流,用于上传文件
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				dos.writeBytes(twoHyphens + boundary + crlf);
				// The part is named by attachmentName, while the filename argument is the name the
				// server sees, which can differ from the file's own name.
				dos.writeBytes("Content-Disposition: form-data; name=\"" + attachmentName + "\"; filename=\"" + filename
						+ "\"" + crlf);
				dos.writeBytes(crlf);
				dos.flush();
				fis = new FileInputStream(file);
				while ((len = fis.read(buf, 0, 1024)) > 0) {
					dos.write(buf, 0, len);
				}
				fis.close();
				dos.writeBytes(crlf);
				dos.writeBytes(twoHyphens + boundary + twoHyphens + crlf);
				dos.flush();
				dos.close();
				DataInputStream ds = new DataInputStream(conn.getInputStream());
				String line = ds.readLine();
				CrashHandler.getInstance().log(" * UPLOAD RESULT : " + line);
				// Only the first response line counts: "0" after trimming means success, and
				// anything else, including an empty body, means false.
				if (line != null && line.trim().equals("0")) {
					result = true;
				} else {
					result = false;
				}
				ds.close();
			} catch (Exception e) {
				CrashHandler.getInstance().log(" * POST FAILED " + e.getMessage());
				e.printStackTrace();
			} finally {
				// Closes the file an error left open and lets the connection go on every path.
				try {
					if (fis != null) fis.close();
				} catch (IOException e) {
				}
				if (conn != null) conn.disconnect();
			}
		} while (false);
		return result;
	}
}
