/*
 * Starts and stops a speed test as one batch of tasks on a fixed thread pool: a SpeedTester that
 * samples traffic, a LatencyProbe, and one DownloadTask for each thread beyond those two. Starting
 * while a test runs stops the old batch first. Thread count and a type code come from the current
 * network status. getLevel grades a value against a bucket table, and report posts result events
 * on TestService's UI bus.
 */
package cn.telmelin.com.telmelin.service.speedtest;

import app.eventbus.EventBus;
import app.eventbus.model.Event;
import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.service.TestService;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 目的：主要负责 测速管理，与测速结果计算 分析等
 *
 */
public class SpeedTestManager {

    private SpeedTestManager(){
        tasks=new ArrayList();
    }


    private static SpeedTestManager instance=null;
    public static SpeedTestManager getInstance(){
        if(instance==null)
        {

            synchronized (SpeedTestManager.class){

                if(instance==null){
                    instance=new SpeedTestManager();
                }
            }
        }
        return instance;
    }

    ExecutorService executor=null;
    /**
     * The current batch. stop clears each task's running flag, and SpeedTester.stopAll checks
     * whether it is still in this list before stopping the batch.
     */
    ArrayList<NetTask> tasks=null;
    volatile Boolean running=false;


    static String downloadTag="download";

    static long[] sizeBucketsA= new long[]{ 2 * 1024, 5 * 1024, 10 * 1024, 15 * 1024 ,20*1024};
    static long[]sizeBucketsB=new long[]{ 10 *1024, 20 * 1024 , 50*1024, 100*1024,1024*1024};
    static long[]sizeBucketsC=new long[]{500*1024,800*1024,1024*1024,3*1024*1024,5*1024*1024};
    /**
     * The table getBuckets returns; its first entry is never compared, because getLevel's loop
     * stops at index 1.
     */
    static long[]sizeBucketsD=new long[]{0,50*1024,100*1024,200*1024,500*1024};
    static long[]sizeBucketsE=new long[]{500*1024,800*1024,1024*1024,3*1024*1024,5*1024*1024};
    public void start(final int requestId){

        // Same monitor SpeedTester.stopAll holds before it calls stop.
        synchronized (this) {
            if(running){
                stop();
            }
            running=true;
            // E.g. 4G or WiFi gives 11 threads: the tester, the probe and 9 downloads; 3G gives 4
            // threads and 2 downloads; anything else gives 3 threads and 1 download.
            int threadCount=getThreadCount();
            executor = Executors.newFixedThreadPool(threadCount);
            String urls[]=new String[]{
                    "http://dl.speedtest.example/static/res/14/b1/testspeed528.apk"

            };
           int downloadCount=threadCount-2;
            // downloadCount sizes the tester's latch so onFinish can wait for every download.
            final SpeedTester speedTester=new SpeedTester(requestId,downloadCount);
            LatencyProbe probe=new LatencyProbe();
            speedTester.setLatencyProbe(probe);
            executor.submit(speedTester);
            tasks.add(speedTester);
            executor.submit(probe);
            tasks.add(probe);
            Random random=new Random();
            // Downloads take URLs round-robin from a random start; with a single URL each task
            // gets that one.
            int which=random.nextInt(urls.length);

            for(int i=0;i<downloadCount;i++){
                if(!executor.isShutdown()) {
                    DownloadTask task = new DownloadTask(urls[(which++)%(urls.length)], getNetTypeCode(),speedTester);
                    executor.submit(task);
                    // Downloads go to the front of the list, so stop clears their flags before
                    // those of the tester and the probe.
                    tasks.add(0, task);
                }
            }
        }
    }
    public void stop(){
        synchronized (this) {
            if (running) {
                if (executor != null) {
                    // shutdownNow interrupts the pool threads; the stopRunning calls below then
                    // end each task's loop.
                    executor.shutdownNow();

                    if (tasks.size() > 0) {
                        for (NetTask task : tasks) {
                            task.stopRunning();
                        }
                        tasks.clear();
                    }
                }

            }
            running=false;
        }
    }

    /**
     * 4G or WiFi gives 11, 3G gives 4, and any other status gives 3.
     */
    public int getThreadCount(){
        NET_STATUS status= GApplication.getNetStatus();
        if(status.getSupType()== NET_STATUS.MOBILE_STATUS._4G||status==NET_STATUS.WIFI) {
            return 11;
        }
        else if(status.getSupType() == NET_STATUS.MOBILE_STATUS._3G){
            return 4;
        }else{
            return 3;
        }
    }

    /**
     * Follows getThreadCount's split (3, 2, 1) and is passed to each DownloadTask as connType.
     */
    public int getNetTypeCode(){
        NET_STATUS status= GApplication.getNetStatus();
        if(status.getSupType()== NET_STATUS.MOBILE_STATUS._4G||status==NET_STATUS.WIFI) {
            return 3;
        }
        else if(status.getSupType() == NET_STATUS.MOBILE_STATUS._3G){
            return 2;
        }else{
            return 1;
        }
    }


    protected void report(Event  event){
        event.setBus(TestService.uiBus);
        EventBus.getInstance().post(event);
    }

    /**
     * kb 0 gives level 0. Otherwise it scans buckets from the top down to index 1 and returns
     * index+1 at the first one kb exceeds. With sizeBucketsD, kb=150*1024 first exceeds 100*1024
     * at index 2, giving level 3; kb=1000 exceeds none and gives 1; the highest level is 5.
     */
    public static int getLevel(NET_STATUS status,long kb){
        long[] buckets= getBuckets(status);
        if(kb!=0) {
            for (int index = buckets.length - 1; index > 0; index--) {
                if (kb > buckets[index]) {
                    return index + 1;
                }
            }
            return 1;
        }
        return 0;
    }

    /**
     * Every branch yields sizeBucketsD. The MOBILE branch switches on GApplication's current
     * sub-type, not on the argument.
     */
    private static long[] getBuckets( NET_STATUS status){
        long[]buckets;
        switch (status){
            case NO:
                buckets=sizeBucketsD;
                break;
            case MOBILE:

                switch(GApplication.getNetStatus().getSupType()) {
                    case NO:
                        buckets=sizeBucketsD;
                        break;
                    case UNKNOW:
                        buckets=sizeBucketsD;
                        break;
                    case _2G:
                        buckets=sizeBucketsD;
                        break;
                    case _3G:
                        buckets=sizeBucketsD;
                        break;
                    case _4G:
                        buckets=sizeBucketsD;
                        break;
                    default:
                        buckets=sizeBucketsD;
                }
                break;
            case WIFI:
                buckets=sizeBucketsD;
            break;
            default:
                buckets=sizeBucketsD;
        }
        return buckets;
    }

}
