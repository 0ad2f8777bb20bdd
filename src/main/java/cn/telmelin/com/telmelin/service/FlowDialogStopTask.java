/*
 * When run, ends the FlowDialogService it holds by calling stopSelf on it.
 */
package cn.telmelin.com.telmelin.service;

class FlowDialogStopTask implements Runnable {
    final FlowDialogService service;

    FlowDialogStopTask(FlowDialogService flowDialogService) {
        this.service = flowDialogService;
    }

    @Override
    public void run() {
        this.service.stopSelf();
    }
}
