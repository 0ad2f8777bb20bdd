/*
 * Runnable from WaveOffsetEndListener that sets the wave view's layer type back to none.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

import android.view.View;

class WaveOffsetEndRunnable implements Runnable {
    final WaveOffsetEndListener listener;

    WaveOffsetEndRunnable(WaveOffsetEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
