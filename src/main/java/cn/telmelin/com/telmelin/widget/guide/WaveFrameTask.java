/*
 * Frame loop for Wave: rebuilds the paths, redraws, then reposts itself after 30 ms minus the work
 * time, e.g. 12 ms of work gives an 18 ms delay, or 0 ms on overrun.
 */
package cn.telmelin.com.telmelin.widget.guide;

class WaveFrameTask implements Runnable {
    final Wave wave;

    WaveFrameTask(Wave wave) {
        this.wave = wave;
    }

    public void run() {
        synchronized (wave) {
            long start = System.currentTimeMillis();

            wave.buildPaths();
            wave.invalidate();

            long duration = 30 - (System.currentTimeMillis() - start);
            wave.postDelayed(this, (duration >= 0 ? duration : 0));
        }
    }
}
