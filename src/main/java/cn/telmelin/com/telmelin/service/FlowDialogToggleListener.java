package cn.telmelin.com.telmelin.service;

import android.view.View;
import android.widget.ImageView;

class FlowDialogToggleListener implements View.OnClickListener {
    final FlowDialogService service;

    FlowDialogToggleListener(FlowDialogService flowDialogService) {
        this.service = flowDialogService;
    }

    @Override
    public void onClick(View v) {
        // Flips rememberMe between 0 and 1, so it must start at 0 or 1. The switch shows on at 1.
        // Changes are reported only once isDenied is set.
        this.service.rememberMe = 1 - this.service.rememberMe;
        this.service.setSwitchImage((ImageView) v, this.service.rememberMe == 1);
        if (this.service.isDenied) {
            TestService.sendRememberMe(this.service, this.service.uid, this.service.rememberMe);
        }
    }
}
