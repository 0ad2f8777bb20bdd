/*
 * Lazily starts one shared HandlerThread and hands out a Handler bound to its looper, so callers
 * can post work off the calling thread.
 */
package com.cm.crash;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread extends HandlerThread {
    private static BackgroundThread sInstance = null;
    private static Handler handler = null;

    public BackgroundThread() {
        super("BackgroundThread", 0);
    }

    /**
     * Not synchronized itself; getHandler calls it under the class lock.
     */
    private static void ensureStarted() {
        if (sInstance == null) {
            sInstance = new BackgroundThread();
            sInstance.start();
            // getLooper waits until the new thread has prepared its looper, so the handler is
            // usable at once.
            handler = new Handler(sInstance.getLooper());
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            return handler;
        }
    }
}
