package cn.telmelin.com.telmelin.widget.dashboard;

/**
 * Posted to the view's handler so the reset runs as a separate message.
 */
class LayerResetRunnable implements Runnable {
    final LayerResetAnimatorListener animatorListener;

    LayerResetRunnable(LayerResetAnimatorListener listener) {
        this.animatorListener = listener;
    }

    @Override
    public void run() {
        // Layer type 0 is LAYER_TYPE_NONE, which releases the offscreen layer.
        animatorListener.dashboard.setLayerType(0, null);
    }

}
