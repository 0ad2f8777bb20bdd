/*
 * Base for speed-test workers run on an executor. run calls setup, execute and onFinish in that
 * order and then marks the task finished. If a step throws, the error is logged and finally calls
 * onFinish again before setting finished.
 */
package cn.telmelin.com.telmelin.service.speedtest;

import android.util.Log;

public  abstract  class NetTask implements Runnable {
    /**
     * Cleared from other threads, e.g. by SpeedTestManager.stop, and polled by execute loops.
     */
    volatile boolean running = false;
    volatile boolean finished=false;
    public boolean isFinished(){
        return finished;
    }
    void stopRunning(){
        running=false;
    }

    @Override
    public final void run() {
        try {
            running = true;
            setup();
            execute();
            onFinish();
            finished = true;
        }catch (Exception e){
            Log.e("err",Log.getStackTraceString(e));
        }
        finally {
            running = false;
            if(!finished){
                onFinish();
            }
            finished=true;
        }
    }
     void setup(){

     }
    abstract void execute();

    void onFinish(){

    }
}
