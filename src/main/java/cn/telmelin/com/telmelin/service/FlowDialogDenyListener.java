/*
 * Deny-button handler for FlowDialogService: it marks the service as denied, reports the uid and
 * the rememberMe choice to TestService, then stops the service.
 */
package cn.telmelin.com.telmelin.service;

import android.view.View;

class FlowDialogDenyListener implements View.OnClickListener {
    final FlowDialogService service;

    FlowDialogDenyListener(FlowDialogService flowDialogService) {
        this.service = flowDialogService;
    }

    @Override
    public void onClick(View v) {
        // Set before reporting, so later toggles are also sent; the dialog service then stops.
        this.service.isDenied = true;
        TestService.sendNetworkCheck(this.service, this.service.uid, this.service.rememberMe);
        this.service.stopSelf();
    }
}
