/*
 * Carries a CrashReportService and a URL into a new thread and calls sendRequest with that URL
 * there.
 */
package com.cm.crash;

class ReportRequestTask implements Runnable {

    final CrashReportService service;
    final String url;

    ReportRequestTask(CrashReportService reportService, String url) {
        service = reportService;
        this.url = url;
    }

    @Override
    public void run() {
        service.sendRequest(url);
    }
}
