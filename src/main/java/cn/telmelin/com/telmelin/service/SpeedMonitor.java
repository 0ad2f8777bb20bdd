/*
 * Once started, a single scheduler thread posts the same TrafficDelta sampler to the event bus
 * every second, setting its bus to TestService.uiBus before each post.
 */
package cn.telmelin.com.telmelin.service;

import app.eventbus.EventBus;
import app.eventbus.model.Event;

import cn.telmelin.com.telmelin.event.TrafficDelta;
import cn.telmelin.com.telmelin.util.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpeedMonitor {
    private static SpeedMonitor instance = new SpeedMonitor();
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    SpeedSampleTask sampleTask = new SpeedSampleTask(this);
    TrafficDelta sampler = new TrafficDelta();

    private SpeedMonitor() {
    }

    final void sendSpeed(Event event) {
        Logger.logDebug("monitor", "send speed");
        event.setBus(TestService.uiBus);
        EventBus.getInstance().post(event);
    }

    public static SpeedMonitor getInstance() {
        return instance;
    }

    /**
     * Each call adds one more one-second schedule of sampleTask, whose first run is immediate.
     */
    public synchronized void start() {
        this.executor.scheduleAtFixedRate(this.sampleTask, 0, 1, TimeUnit.SECONDS);
    }
}
