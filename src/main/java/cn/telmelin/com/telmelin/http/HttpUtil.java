/*
 * HTTP helpers behind a single shared instance. A rank lookup goes out as a form POST, and a
 * bandwidth report goes out as a GET carrying the same seven values in its query string. Both pass
 * a null client, so each request builds a fresh DefaultHttpClient, and both read the response body
 * through readStream as UTF-8. httpGet and httpPost return the live response stream, unwrapped
 * from gzip when the server says so. They return null on a non-200 status or on any exception, and
 * the caller owns the stream.
 */
package cn.telmelin.com.telmelin.http;

import cn.telmelin.com.telmelin.bean.RankResult;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {

    private static HttpUtil mInstance = new HttpUtil();

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return mInstance;
    }

    /**
     * 获取最新rank
     */
    public RankResult fetchRank(int mcc, int mnc, int net, int lat, long avg, long min, long max) {
        // Gives null when encoding fails, the request fails or the status is not 200. Otherwise
        // the whole body goes to RankResult.parse.
        String url = "http://gsx.wifikey.cm.ksmobile.com/Rank/rank";
        InputStream resp = null;
        RankResult rank = null;
        try {
            List<NameValuePair> params = buildRankParams(mcc, mnc, net, lat, avg, min, max);
            UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(params, "UTF-8");
            resp = httpPost(null, url, encodedFormEntity, false);
            if (resp != null) {
                rank = RankResult.parse(readStream(resp));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rank;
    }

    /**
     * True means only that a 200 response arrived; the body is read to its end and discarded.
     */
    public boolean reportBandwidth(int mcc, int mnc, int net, int lat, long avg, long min, long max) {
        boolean result = false;
        // buildQueryString supplies its own leading question mark, so the base URL must have none.
        String url = "http://s.cm.ksmobile.com/bandwidth.gif" + this.buildQueryString(mcc, mnc, net, lat, avg, min, max);
        InputStream resp = httpGet(null, url, false);
        if (resp != null) {
            readStream(resp);
            result = true;
        }
        return result;
    }

    private List<NameValuePair> buildRankParams(int mcc, int mnc, int net, int lat, long avg, long min, long max) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("m", String.valueOf(mcc)));
        values.add(new BasicNameValuePair("n", String.valueOf(mnc)));
        values.add(new BasicNameValuePair("net", String.valueOf(net)));
        values.add(new BasicNameValuePair("lat", String.valueOf(lat)));
        values.add(new BasicNameValuePair("avg", String.valueOf(avg)));
        values.add(new BasicNameValuePair("min", String.valueOf(min)));
        values.add(new BasicNameValuePair("max", String.valueOf(max)));
        return values;
    }

    /**
     * Reads the whole stream as UTF-8 in chunks of 2048 characters. On a read error it returns the
     * text read so far, never null. Closing the reader also closes resp.
     */
    public static String readStream(InputStream resp) {
        char[] tmp = new char[2048];
        InputStreamReader sr = null;
        StringBuilder sb = new StringBuilder();
        try {
            sr = new InputStreamReader(resp, "utf-8");

            for (int len = sr.read(tmp, 0, tmp.length); len > 0; len = sr.read(tmp)) {
                sb.append(tmp, 0, len);
            }
            if (sr != null)
                sr.close();
            // Setting sr to null after the close keeps the finally block from closing it again.
            sr = null;
            tmp = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (sr != null)
                    sr.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * With mcc 460, mnc 0, net 1, lat 30, avg 100, min 50 and max 200 the result is
     * ?m=460&n=0&net=1&lat=30&avg=100&min=50&max=200.
     */
    private String buildQueryString(int mcc, int mnc, int net, int lat, long avg, long min, long max) {
        StringBuilder params = new StringBuilder();

        params.append("?");
        appendParam(params, "m", String.valueOf(mcc)).append("&");
        appendParam(params, "n", String.valueOf(mnc)).append("&");
        appendParam(params, "net", String.valueOf(net)).append("&");
        appendParam(params, "lat", String.valueOf(lat)).append("&");
        appendParam(params, "avg", String.valueOf(avg)).append("&");
        appendParam(params, "min", String.valueOf(min)).append("&");
        appendParam(params, "max", String.valueOf(max));

        return params.toString();
    }

    /**
     * Returns the same builder, so the calls above can chain the separating ampersand.
     */
    private StringBuilder appendParam(StringBuilder params, String name, String value) {
        try {
            value = URLEncoder.encode(value, "UTF-8");
            params.append(name).append("=").append(value);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.append(name).append("=").append(name);
        }
        return params;
    }

    /**
     * http的get接口
     */
    public InputStream httpGet(HttpClient httpclient, String url, boolean needGzip) {
        // A client passed in is reused as it is; a null one is replaced by a new client for this
        // call only.
        if (null == httpclient) {
            httpclient = createHttpClient();
        }
        HttpGet get = null;
        try {
            get = new HttpGet(url);
            get.setHeader("Content-type", "application/json");
            if (needGzip) {
                get.setHeader("Accept-Encoding", "gzip");
            }
            get.setHeader("Connection", "close");
            HttpResponse response = httpclient.execute(get);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                // The unread answer would hold the connection open; abort lets it go.
                get.abort();
                return null;
            }
            InputStream resp = response.getEntity().getContent();
            Header header = response.getFirstHeader("Content-Encoding");
            // Decompression follows the response header, not needGzip, so a gzip body is unwrapped
            // even when it was not requested.
            if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
                return new GZIPInputStream(new BufferedInputStream(resp));
            }
            return resp;
        } catch (Exception e) {
            // get is null only when the HttpGet constructor threw, for example on a malformed URL.
            if (get != null) {
                get.abort();
            }
        }
        return null;
    }

    /**
     * Follows the same flow as httpGet for a POST. The request is built before the try so the
     * catch can always abort it, and postEntity becomes the body only when it is not null.
     */
    public InputStream httpPost(HttpClient httpclient, String url, HttpEntity postEntity, boolean needGzip) {
        if (null == httpclient) {
            httpclient = HttpUtil.createHttpClient();
        }
        HttpPost postRequest = new HttpPost(url);
        if (needGzip) {
            postRequest.setHeader("Accept-Encoding", "gzip");
        }
        postRequest.setHeader("Connection", "close");
        try {
            if (postEntity != null)
                postRequest.setEntity(postEntity);
            HttpResponse response = httpclient.execute(postRequest);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                postRequest.abort();
                return null;
            }
            InputStream stream = response.getEntity().getContent();
            Header header = response.getFirstHeader("Content-Encoding");
            if (null != header && header.getValue().equalsIgnoreCase("gzip")) {
                return new GZIPInputStream(new BufferedInputStream(stream));
            }
            return stream;
        } catch (Exception e) {
            postRequest.abort();
        }
        return null;
    }

    /**
     * Called for every request that passes a null client; each call returns a new client with
     * default settings.
     */
    protected static HttpClient createHttpClient() {
        return new DefaultHttpClient();
    }
}
