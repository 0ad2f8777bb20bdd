package cn.telmelin.com.telmelin.service;

import android.view.View;

class FlowDialogStartListener implements View.OnClickListener {
    final FlowDialogService service;

    FlowDialogStartListener(FlowDialogService flowDialogService) {
        this.service = flowDialogService;
    }

    @Override
    public void onClick(View v) {
        // Set before reporting, so later toggles are also sent; the dialog service then stops.
        this.service.isDenied = true;
        TestService.sendNetworkCheck(this.service, this.service.uid, this.service.retryCount);
        this.service.stopSelf();
    }
}
