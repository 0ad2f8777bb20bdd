/*
 * Runs one speed test on its own pool thread. setup records the start time and traffic counters.
 * execute then waits for the latency probe, sets ready so downloads begin, and samples device-wide
 * traffic into current, max, min and average byte rates, reporting each positive sample. The loop
 * ends when the rate settles, a byte or time cap is hit, or the batch is stopped; stopAll clears
 * testRunning, which the download loops poll. onFinish waits for the downloads through the latch,
 * reports results to the UI, remote endpoints and an analytics report, and writes back the saved
 * monthly usage.
 */
package cn.telmelin.com.telmelin.service.speedtest;

import app.traffic.TrafficStatsReader;
import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.event.SpeedInfo;
import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.http.HttpUtil;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.FlowPrefs;

import com.cm.kinfoc.KInfocEnv;
import com.cm.kinfoc.report.SpeedTestReport;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 目的:主要负责 实时显示测速的过程与结果
 *
 */
public class SpeedTester extends NetTask {
    long speedSum = 0l; // 速率总数
    double maxSpeed = 0; // 最大速率
    double avgSpeed = 0;
    double minSpeed = -1.0;
    double currentSpeed = 0; // 当前实时速率
    long sampleCount = 0; // 样本个数
    long startTime = 0; // 本次测速的开始时间
    /**
     * Monthly usage read in setup and written back in onFinish, so the stored figure after a test
     * equals the one before it.
     */
    long savedValue=0;

    /**
     * Set once the probe has finished; DownloadTask.execute polls it before it downloads.
     */
    boolean ready=false;

    volatile boolean testRunning=true;

    private NET_STATUS netStatus; // 测试开始时的网络状态
    private int requestId;
    long startBytes;

    // 最大限额，不能超过
    private long threshold=17*1024*1024;
    CountDownLatch latch;
    long initialLatency;
    private LatencyProbe latencyProbe;

    /**
     * downloadCount must equal the number of DownloadTasks started. Otherwise onFinish waits the
     * full 8 s.
     */
    public SpeedTester(int requestId,int downloadCount){
        this.requestId=requestId;
        latch=new CountDownLatch(downloadCount);
    }



    /**
     * 0 means no sample yet, and sampleSpeed then measures from startTime.
     */
    private volatile long lastSampleTime=0;

    volatile long lastTotalBytes=0;
    @Override
    void setup(){
        SpeedTestManager.getInstance().report(SpeedInfo.ofSpeed(requestId));

        savedValue = FlowPrefs.getMonthFlowUsed(GApplication.getAppContext());
        startTime = System.currentTimeMillis();
        speedSum = 0l; // 速率总数
        maxSpeed = 0; // 最大速率
        avgSpeed = 0;
        currentSpeed = 0; // 当前实时速率
        sampleCount = 0; // 样本个数
        netStatus = GApplication.getNetStatus();
        // startBytes is this uid's rx+tx baseline for the byte cap and total; lastTotalBytes is
        // the device-wide baseline for rates.
        startBytes=TrafficStatsReader.getRxBytesOfUid(UidTable.getInstance().getOwnUid())+TrafficStatsReader.getTxBytes(UidTable.getInstance().getOwnUid());
        lastTotalBytes=TrafficStatsReader.getTotalBytes();
    }

    public void setLatencyProbe(LatencyProbe probe){
        this.latencyProbe=probe;
    }
    /**
     * Null is ignored; each DownloadTask counts the latch down once, from download.
     */
    public void  onDownloadDone(DownloadTask task){
        if(task!=null){
            latch.countDown();
        }
    }


    /**
     * Returns false when less than milSec has passed since the last sample. The rate is the byte
     * delta over the seconds elapsed, e.g. 300000 bytes in 1.5 s gives 200000 per second. minSpeed
     * starts at -1 and takes the first positive rate, and later zero rates can lower it. avgSpeed
     * averages every sample, zeros included.
     */
    private boolean sampleSpeed(long milSec){
        boolean succ=false;
        if(lastSampleTime == 0)lastSampleTime= startTime;
        if(System.currentTimeMillis()-lastSampleTime<milSec){
            return succ;
        }
        long totalBytesNow = TrafficStatsReader.getTotalBytes();
        // 记录实时速率
        double time=(System.currentTimeMillis()-lastSampleTime)/(double)1000;
        // With milSec 0 the elapsed time can be 0, and then no sample is taken.
        if(time!=0){
            currentSpeed = (totalBytesNow- lastTotalBytes)/(time);
            sampleCount++; // 样本个数++
            if (currentSpeed > maxSpeed) { // 记录最大速率
                maxSpeed = currentSpeed;
            }
            if(minSpeed<0&&currentSpeed>0){
                minSpeed=currentSpeed;
            }
            if (currentSpeed < minSpeed) { // 记录最小速率
                minSpeed = currentSpeed;
            }

            speedSum+=currentSpeed;
            avgSpeed = speedSum / sampleCount;

            lastSampleTime=System.currentTimeMillis();
            lastTotalBytes = totalBytesNow;
            succ=true;
        }

        return succ;

    }
    @Override
    public void execute() {
        while(running) {

            // While the probe runs, ready stays false, so the downloads are still waiting.
            if(!latencyProbe.isFinished()){
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            else {
                boolean succ=false;
                // The first sample is taken after 200 ms and each later one after 1000 ms.
                if(sampleCount==0){
                    ready=true;
                    initialLatency=latencyProbe.getLatency();
                    succ=sampleSpeed(200);
                }
                else {
                    succ=sampleSpeed(1000);
                }

                if(succ&&currentSpeed>0)
                    SpeedTestManager.getInstance().report(new SpeedInfo(requestId,currentSpeed,maxSpeed,avgSpeed,0));

                // Needs three samples with |current-avg|/avg*10 < 3. E.g. avg 100000 and current
                // 80000 gives 0.2*10 = 2, so the test stops. break leaves the loop on any network;
                // running is cleared here only on WiFi.
                if (sampleCount >= 3 && avgSpeed!=0
                        && Math.abs(currentSpeed - avgSpeed) / avgSpeed * 10 < 3
                        ) {
                    // 随着测试进行，实时速率与阶段平均速率相差在 30% 以内,停止测试
                    stopAll();
                    if (GApplication.getNetStatus() == NET_STATUS.WIFI) {
                        stopRunning();
                    }
                    break;
                }
            }
            // A forced sample (milSec 0) fills in a rate if none exists yet. continue returns to
            // the while check, which exits once stop has cleared running.
            if (TrafficStatsReader.getRxBytesOfUid(UidTable.getInstance().getOwnUid())+TrafficStatsReader.getTxBytes(UidTable.getInstance().getOwnUid()) - startBytes > threshold
                    ||maxSpeed>threshold) {
                if(currentSpeed==0)sampleSpeed(0);
                stopAll();
                continue;
            }
            // Hard cap of 15 s from startTime.
            if (System.currentTimeMillis() - startTime > 15 * 1000) {// 如果超过一定的时间，就停止测速
                stopAll();
                continue;
            }
            // After 3 s, a peak above 5*1024*1024 = 5242880 per second ends the test early.
            if(System.currentTimeMillis() - startTime > 3000&&maxSpeed>5*1024*1024) {
                stopAll();
            }
        }//end while
    }

    @Override
    void onFinish() {
        // Waits up to 8 s for the downloads only when a positive latency was measured; otherwise
        // the batch is stopped at once.
        if(initialLatency>0) {
            try {
                latch.await(8,TimeUnit.SECONDS);
            } catch (InterruptedException e) {

            }
        }else{
        stopAll();
        }
        // 记录总共流量
        long totalBytesNow = TrafficStatsReader.getRxBytesOfUid(UidTable.getInstance().getOwnUid())+TrafficStatsReader.getTxBytes(UidTable.getInstance().getOwnUid()) - startBytes;
        SpeedInfo info=SpeedInfo.ofDetailed(
                requestId,
                currentSpeed,
                maxSpeed,
                avgSpeed,
                initialLatency,
                System.currentTimeMillis() - startTime,
                totalBytesNow,
                netStatus
        );
        SpeedTestManager.getInstance().report(info);
        FlowPrefs.setMonthFlowUsed(GApplication.getAppContext(), savedValue);


        // A minSpeed still at -1 (no positive sample) is sent as 0.
        HttpUtil.getInstance().reportBandwidth(KInfocEnv.getMcc(GApplication.getAppContext()),
                KInfocEnv.getMnc(GApplication.getAppContext()),
                info.getStatusCode(),
                (int)info.lag,
               (long)info. avg,
                minSpeed<0?0:(long)minSpeed,
               (long)info. max);
        HttpUtil.getInstance().fetchRank(KInfocEnv.getMcc(GApplication.getAppContext()),
                KInfocEnv.getMnc(GApplication.getAppContext()),
                info.getStatusCode(),
                (int)info.lag,
                (long)info. avg,
                minSpeed<0?0:(long)minSpeed,
               (long)info. max);


        // avg and max are cast to int before dividing by 1024, the total is divided by 1024, and
        // lag is narrowed to short.
        new SpeedTestReport().setStatusCode(info.getStatusCode()).setAvgSpeed((int)info.avg/1024).setLag((short)info.lag).setMaxSpeed((int)info.max/1024).setTotal((int)(info.total/1024)).setDuration((int)info.time).report();



    }



    private void stopAll() {
        testRunning = false;
        // Stops the manager's test only while it is still this tester's, so a tester replaced by a
        // restart leaves the new test running. The stop interrupts this thread too; that flag is
        // cleared so onFinish can still wait for the downloads.
        SpeedTestManager manager = SpeedTestManager.getInstance();
        synchronized (manager) {
            if (manager.tasks.contains(this)) {
                manager.stop();
                Thread.interrupted();
            }
        }
    }

    public boolean isReady(){
        return ready;
    }
   public boolean isRunning(){
       return testRunning;
   }
}
