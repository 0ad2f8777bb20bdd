/*
 * Start intents, interval changes and every onPoll call run on the one HandlerThread built in
 * onCreate, so a slow onPoll delays queued intents as well as the next poll. Subclasses supply
 * onPoll and may override onPollingStopped.
 */
package cn.telmelin.com.telmelin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.util.Logger;

/**
 * Base of TestService. Every start intent is handed to onHandleIntent on one worker thread, in
 * arrival order. A polling intent carries the poll interval in ms: onPoll then runs on that thread
 * once per interval until stopPolling() or an interval of -1; the start intent polls at the
 * background interval.
 */
public abstract class PollingService extends Service {
    static final String ACTION_POLL = GApplication.appId + ".ACTION_POLL";
    static final String ACTION_START_POLL = GApplication.appId + ".ACTION_START_POLL";
    /** The background interval, one hour, as the application sets it at start. */
    static final int DEFAULT_INTERVAL = 60 * 60 * 1000;

    /**
     * Read in onCreate to name the thread, so a subclass must assign it in its constructor or a
     * field initializer for the thread to carry that name.
     */
    protected String serviceName = "PollingService";
    Handler handler;
    private HandlerThread thread;
    private int interval = -1;
    private int pollCount = 0;
    private long pollStartTime;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // The previous start time is saved before it is overwritten. Example: polling begun at
            // T with 60000 ms runs its first poll near T+60000, with startTime T and count 1.
            long start = pollStartTime;
            pollStartTime = System.currentTimeMillis();
            onPoll(interval, ++pollCount, start);
            // Rescheduled only after onPoll returns, so consecutive polls start one interval plus
            // onPoll's own run time apart.
            handler.postDelayed(this, interval);
        }
    };

    public static Intent createPollingIntent(Context context, Class<?> cls, int interval) {
        Intent intent = new Intent(context, cls);
        intent.setAction(ACTION_POLL);
        intent.putExtra(":interval", interval);
        return intent;
    }

    public static Intent createStartIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.setAction(ACTION_START_POLL);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread(serviceName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onHandleIntent(intent);
            }
        });
        // After the service is killed, START_STICKY may restart it with a null intent, which
        // onHandleIntent ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending poll and any queued intents before the looper quits.
        handler.removeCallbacksAndMessages(null);
        thread.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_POLL.equals(intent.getAction())) {
            // A missing extra reads as -1, which stops polling rather than starting it.
            startPolling(intent.getIntExtra(":interval", -1));
        } else if (ACTION_START_POLL.equals(intent.getAction())) {
            startPolling(DEFAULT_INTERVAL);
        }
    }

    private void startPolling(int ms) {
        if (ms <= 0) {
            stopPolling();
            return;
        }
        // Keeps at most one pollTask queued, so a new interval restarts the countdown instead of
        // adding a second chain of polls.
        handler.removeCallbacks(pollTask);
        interval = ms;
        pollStartTime = System.currentTimeMillis();
        handler.postDelayed(pollTask, ms);
        log("polling every " + ms + " ms");
    }

    protected void stopPolling() {
        handler.removeCallbacks(pollTask);
        interval = -1;
        onPollingStopped();
    }

    /**
     * @param interval  the poll interval in ms
     * @param count     polls since the service started
     * @param startTime when this poll's span began (the previous poll, or the start of polling)
     */
    protected abstract void onPoll(int interval, int count, long startTime);

    protected void onPollingStopped() {
    }

    protected void log(String msg) {
        Logger.logDebug(serviceName, msg);
    }
}
