/*
 * One-shot report task for TestService, holding the Timer it runs on. Calling Timer.cancel inside
 * run lets this run finish but discards every other task scheduled on that Timer.
 */
package cn.telmelin.com.telmelin.service;

import java.util.Timer;
import java.util.TimerTask;

class ReportTimerTask extends TimerTask {
    final TestService service;
    final Timer timer;

    ReportTimerTask(TestService testService, Timer timer) {
        this.service = testService;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Clears the running flag before reporting, then cancels the timer so this task never
        // repeats.
        this.service.timerRunning = false;
        this.service.maybeReportData();
        this.timer.cancel();
    }
}
