// Stand-in: posts form fields and files as multipart/form-data and returns the response body.
package com.cm.kinfoc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class FormUploader {
    private static final String BOUNDARY = "----FormUploader7d4a6d158c9";
    private static final String CRLF = "\r\n";

    /** Null files are skipped. Returns the body of a 200 answer, else null. */
    public static String upload(String url, Map<String, String> fields, PostFile[] files) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    out.writeBytes("--" + BOUNDARY + CRLF);
                    out.writeBytes("Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + CRLF);
                    out.writeBytes("Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
                    out.write(String.valueOf(field.getValue()).getBytes("UTF-8"));
                    out.writeBytes(CRLF);
                }
            }
            if (files != null) {
                for (PostFile file : files) {
                    if (file == null || file.getFile() == null) {
                        continue;
                    }
                    out.writeBytes("--" + BOUNDARY + CRLF);
                    out.writeBytes("Content-Disposition: form-data; name=\"" + file.getName()
                            + "\"; filename=\"" + file.getFile().getName() + "\"" + CRLF);
                    out.writeBytes("Content-Type: application/octet-stream" + CRLF + CRLF);
                    InputStream in = new FileInputStream(file.getFile());
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.writeBytes(CRLF);
                }
            }
            out.writeBytes("--" + BOUNDARY + "--" + CRLF);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            copy(in, body);
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
    }
}
