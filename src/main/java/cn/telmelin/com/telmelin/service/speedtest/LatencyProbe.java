/*
 * Measures latency for the speed test. execute only clears running, so the measuring is done in
 * onFinish, which NetTask.run calls before it sets finished.
 */
package cn.telmelin.com.telmelin.service.speedtest;

import cn.telmelin.com.telmelin.util.NetworkUtils;

public class LatencyProbe extends NetTask {
    volatile long latency;

    LatencyProbe() {
    }

    @Override
    void onFinish() {
        latency = NetworkUtils.measureAverageLatency(new String[]{"http://www.baidu.com", "http://www.bing.com"});
    }

    /**
     * 获取延迟
     */
    public long getLatency() {
        return latency;
    }

    @Override
    void execute() {
        stopRunning();
    }
}
