package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.util.SignalLevelListener;

class MainTrafficListener implements SignalLevelListener {
    final MainActivity activity;

    MainTrafficListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignalLevelChanged(int level) {
        // Signal level changes are ignored unless on mobile data.
        if (GApplication.isMobile()) {
            activity.setSignalIcon(level, false);
        }
    }
}
