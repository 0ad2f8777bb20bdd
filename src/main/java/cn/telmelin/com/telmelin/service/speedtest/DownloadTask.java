/*
 * One download worker of a speed test. It waits until its SpeedTester is ready, then reads a URL
 * and throws the data away until the tester or this task stops or the stream ends. Afterwards it
 * tells the tester it is done, which counts down the latch that the tester's onFinish waits on.
 */
package cn.telmelin.com.telmelin.service.speedtest;

import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends  NetTask {
    String url;
    int connType=0;

    /**
     * Counts read calls of up to 1024 chars each, not bytes.
     */
    int bytesRead=0;
    SpeedTester speedTester;
    DownloadTask(String url, int connType, SpeedTester speedTester){
        this.url=url;
        this.connType=connType;
        this.speedTester=speedTester;
    }

    @Override
    void onFinish() {
       
    }


    @Override
    void stopRunning() {
        // Also used right after the read loop, so bytesRead is back to 0 before onDownloadDone
        // runs.
        super.stopRunning();
        bytesRead=0;
    }

    @Override
    void execute() {
        // Polls every 100 ms; SpeedTester.execute sets ready once the latency probe has finished.
        while(!speedTester.isReady()){
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        download(url);
    }
    private void download(String strUrl) {
        BufferedReader inputStream = null;
        try {
            // Any exception below skips onDownloadDone, so the latch is not counted down for this
            // task and the tester waits out its 8 s timeout.
            URL url = new URL(strUrl);
            URLConnection urlConnection = url.openConnection();

            inputStream = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            char[] buffer = new char[1024];

            // The tester's isRunning turns false through stopAll, and running turns false through
            // stopRunning.
            while (speedTester.isRunning()&&running&&inputStream.read(buffer) != -1) {
                bytesRead++;
            }
            stopRunning();
            // Both branches close the stream and report done and differ only in order; finally
            // closes the stream once more.
            if(NetworkUtils.getStatus()==NET_STATUS.WIFI) {
                speedTester.onDownloadDone(this);
                inputStream.close();
            }
            else{
                inputStream.close();
                speedTester.onDownloadDone(this);
            }
        } catch (SocketException e) {
            // 不打印
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
