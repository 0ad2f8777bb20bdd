/*
 * Task posted by AnimEndListener that switches the listener's view back to LAYER_TYPE_NONE.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;

class LayerTypeResetRunnable implements Runnable {
    final AnimEndListener listener;

    LayerTypeResetRunnable(AnimEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.setLayerType(View.LAYER_TYPE_NONE,null);
    }
}
