package cn.telmelin.com.telmelin.fragment;

import cn.telmelin.com.telmelin.util.CommonUtil;

class FlowTickRunnable implements Runnable {
    final LoadCardsTask owner;

    FlowTickRunnable(LoadCardsTask task) {
        this.owner = task;
    }

    /**
     * Adds a 40th of totalFlow, at least 1000 bytes, per 50 ms tick until displayedFlow
     * reaches totalFlow, so any total counts up in about 2 seconds and ends on the total.
     */
    public void run() {
        long step = Math.max(1000, this.owner.owner.totalFlow / 40);
        this.owner.owner.displayedFlow = Math.min(this.owner.owner.displayedFlow + step, this.owner.owner.totalFlow);
        String[] flowParts = CommonUtil.formatBytesParts(this.owner.owner.displayedFlow, true);
        this.owner.owner.flowSizeView.setText(flowParts[0]);
        this.owner.owner.flowSuffixView.setText(flowParts[1]);
        if (this.owner.owner.displayedFlow < this.owner.owner.totalFlow) {
            this.owner.owner.flowSizeView.postDelayed(this, 50);
        }
    }
}
