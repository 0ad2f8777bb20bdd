package cn.telmelin.com.telmelin.widget.dashboard;

/**
 * Runs through the view's handler after the offset animation ends.
 */
class WaveOffsetEndRunnable implements Runnable {
    final WaveOffsetEndListener listener;

    WaveOffsetEndRunnable(WaveOffsetEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Layer type 0 is LAYER_TYPE_NONE.
        listener.view.setLayerType(0, null);
    }
}
