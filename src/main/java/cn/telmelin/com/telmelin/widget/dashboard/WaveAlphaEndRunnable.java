/*
 * Runnable from WaveAlphaEndListener that sets the wave view's layer type back to none.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

import android.view.View;

class WaveAlphaEndRunnable implements Runnable {
    final WaveAlphaEndListener listener;

    WaveAlphaEndRunnable(WaveAlphaEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

}
