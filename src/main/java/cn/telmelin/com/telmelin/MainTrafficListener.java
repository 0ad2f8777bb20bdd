package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.util.SignalLevelListener;

class MainTrafficListener implements SignalLevelListener {
    final MainActivity activity;

    MainTrafficListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignalLevelChanged(int level) {
        // Signal level changes are ignored unless the VPN is active.
        if (GApplication.isVpnActive()) {
            activity.setSignalIcon(level, false);
        }
    }
}
