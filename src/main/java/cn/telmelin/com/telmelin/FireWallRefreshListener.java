package cn.telmelin.com.telmelin;

class FireWallRefreshListener implements OnRefreshListener {
    final FireWallActivity activity;

    FireWallRefreshListener(FireWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        // This only shows the start-VPN explanation. Nothing is reloaded.
        activity.showExplainStartVpn();
    }
}
