/*
 * SignalLevelListener that feeds MainActivity's signal icon. The level is passed through
 * unchanged, and the second argument of setSignalIcon is always false.
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.util.SignalLevelListener;

class MainSignalLevelListener implements SignalLevelListener {
    final MainActivity activity;

    MainSignalLevelListener(MainActivity activity) {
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
