package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.service.TestService;

class FlowDialogStartListener implements View.OnClickListener {
    final FlowDialogActivity activity;

    FlowDialogStartListener(FlowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Marks the switch on and sends the network check with the current uid and rememberMe, then
        // closes.
        activity.switchOn = true;
        TestService.sendNetworkCheck(activity, activity.uid, activity.rememberMe);
        activity.finish();
    }
}
