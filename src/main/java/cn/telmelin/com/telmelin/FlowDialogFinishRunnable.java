/*
 * Finishes the flow dialog activity when run, so the close can be queued as a task instead of
 * happening at once.
 */
package cn.telmelin.com.telmelin;

class FlowDialogFinishRunnable implements Runnable {
    final FlowDialogActivity activity;

    FlowDialogFinishRunnable(FlowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
