/*
 * Drives the wave animation frame by frame on the view's message queue.
 */
package cn.telmelin.com.telmelin.widget;

/**
 * Rebuilds and redraws the wave about every 30 ms. It reposts itself until its callbacks are
 * removed.
 */
class WaveRunnable implements Runnable {
    final Wave wave;

    WaveRunnable(Wave wave) {
        this.wave = wave;
    }

    public void run() {
        synchronized (wave) {
            long start = System.currentTimeMillis();

            wave.updatePaths();
            wave.invalidate();

            // The time spent updating is subtracted, so frames start about 30 ms apart. E.g. 12 ms
            // of work gives an 18 ms delay, and work over 30 ms posts with 0.
            long duration = 30 - (System.currentTimeMillis() - start);
            wave.postDelayed(this, (duration >= 0 ? duration : 0));
        }
    }
}
