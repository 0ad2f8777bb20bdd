package cn.telmelin.com.telmelin;

import android.view.View;

class FireWallRefreshListener implements View.OnClickListener {
    final FireWallActivity activity;

    FireWallRefreshListener(FireWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This click only shows the start-VPN explanation. Nothing is reloaded.
        activity.showExplainStartVpn();
    }
}
