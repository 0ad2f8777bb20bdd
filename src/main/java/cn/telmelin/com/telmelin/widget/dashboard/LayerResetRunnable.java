/*
 * Runnable from LayerResetAnimatorListener that sets the dashboard's layer type back to none.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

import android.view.View;

class LayerResetRunnable implements Runnable {
    final LayerResetAnimatorListener animatorListener;

    LayerResetRunnable(LayerResetAnimatorListener listener) {
        this.animatorListener = listener;
    }

    @Override
    public void run() {
        // LAYER_TYPE_NONE releases the offscreen layer.
        animatorListener.dashboard.setLayerType(View.LAYER_TYPE_NONE, null);
    }

}
