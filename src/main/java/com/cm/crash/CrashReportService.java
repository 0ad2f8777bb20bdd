/*
 * Sends a one-off HTTP request to a URL in the background. startReport puts the URL into an intent
 * with a custom action and starts this service. onHandleIntent checks that action and a non-empty
 * URL, then starts a thread running ReportRequestTask, which calls back into sendRequest.
 */
package com.cm.crash;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.telmelin.com.telmelin.GApplication;

import java.net.HttpURLConnection;
import java.net.URL;

public class CrashReportService extends IntentService {

    public CrashReportService() {
        super("CrashReportService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with another action or without a URL are ignored.
        if ("com.cminterest.crash.report".equals(intent.getAction())) {
            final String url = intent.getStringExtra("extra_url");
            if (!TextUtils.isEmpty(url)) {
                // The request runs on its own thread, so onHandleIntent returns without waiting
                // for the network.
                new Thread(new ReportRequestTask(this, url)).start();
            }
        }
    }

    final void sendRequest(String url) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            // 30 * 1000 ms gives 30 seconds each for connecting and for reading.
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            // reading the response code performs the request; the result is ignored
            switch (urlConnection.getResponseCode()) {
                default:
                    break;
            }
        } catch (Exception e) {
            // Failures are only printed; the caller learns nothing of them.
            e.printStackTrace();
        } finally {
            // Disconnecting in finally releases the connection whether or not the request failed.
            if (urlConnection != null) urlConnection.disconnect();
        }
    }

    public static void startReport(String url) {
        Context context = GApplication.getAppContext();
        Intent intent = new Intent();
        intent.setClass(context, CrashReportService.class);
        intent.setAction("com.cminterest.crash.report");
        intent.putExtra("extra_url", url);
        context.startService(intent);
    }

}
