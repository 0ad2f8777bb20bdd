/*
 * Each run hands the monitor's shared sampler object to sendSpeed for posting.
 */
package cn.telmelin.com.telmelin.service;

class SpeedSampleTask implements Runnable {
    final SpeedMonitor monitor;

    SpeedSampleTask(SpeedMonitor speedMonitor) {
        this.monitor = speedMonitor;
    }

    @Override
    public void run() {
        this.monitor.sendSpeed(this.monitor.sampler);
    }
}
