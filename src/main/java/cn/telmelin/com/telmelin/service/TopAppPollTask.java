/*
 * Each run reads the monitor's current top package and passes it to onTopChanged, which decides
 * whether anything changed.
 */
package cn.telmelin.com.telmelin.service;

class TopAppPollTask implements Runnable {
    final TopAppMonitor monitor;

    TopAppPollTask(TopAppMonitor topAppMonitor) {
        this.monitor = topAppMonitor;
    }

    @Override
    public void run() {
        this.monitor.onTopChanged(this.monitor.getTopPackage());
    }
}
