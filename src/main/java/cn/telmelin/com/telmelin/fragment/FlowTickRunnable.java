package cn.telmelin.com.telmelin.fragment;

import cn.telmelin.com.telmelin.util.CommonUtil;

class FlowTickRunnable implements Runnable {
    final LoadCardsTask owner;

    FlowTickRunnable(LoadCardsTask task) {
        this.owner = task;
    }

    /**
     * Adds 1000 bytes per 50 ms tick until displayedFlow passes totalDownload. For example,
     * 1,000,000 bytes takes about 1,000 ticks, roughly 50 seconds.
     */
    public void run() {
        this.owner.owner.displayedFlow += 1000;
        String[] flowParts = CommonUtil.formatBytesParts(this.owner.owner.displayedFlow, true);
        this.owner.owner.flowSizeView.setText(flowParts[0]);
        this.owner.owner.flowSuffixView.setText(flowParts[1]);
        if (this.owner.owner.displayedFlow <= this.owner.owner.totalDownload) {
            this.owner.owner.flowSizeView.postDelayed(this, 50);
        }
    }
}
