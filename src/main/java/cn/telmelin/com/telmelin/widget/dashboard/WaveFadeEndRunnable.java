/*
 * Runnable from WaveFadeEndListener that sets the wave view's layer type back to none.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

import android.view.View;

class WaveFadeEndRunnable implements Runnable {
    final WaveFadeEndListener listener;

    WaveFadeEndRunnable(WaveFadeEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
