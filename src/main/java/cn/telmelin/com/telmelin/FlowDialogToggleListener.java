package cn.telmelin.com.telmelin;

import android.view.View;
import android.widget.ImageView;

import cn.telmelin.com.telmelin.service.TestService;

class FlowDialogToggleListener implements View.OnClickListener {
    final FlowDialogActivity activity;

    FlowDialogToggleListener(FlowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With rememberMe at 0 or 1, this flips it, e.g. 1 becomes 0, and 1 shows as on. The
        // remember setting is sent only once switchOn is set.
        activity.rememberMe = 1 - activity.rememberMe;
        activity.updateSwitchImage((ImageView) v, activity.rememberMe == 1);
        if (activity.switchOn) {
            TestService.sendRememberMe(activity, activity.uid, activity.rememberMe);
        }
    }
}
