package cn.telmelin.com.telmelin.widget.dashboard;

/**
 * Runs through the view's handler after the alpha animation ends.
 */
class WaveAlphaEndRunnable implements Runnable {
    final WaveAlphaEndListener listener;

    WaveAlphaEndRunnable(WaveAlphaEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Layer type 0 is LAYER_TYPE_NONE.
        listener.view.setLayerType(0, null);
    }

}
