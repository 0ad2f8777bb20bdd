/*
 * Polls once a second for the foreground package and reacts when it or the screen state changes.
 * getTopPackage reads the top running task, or the foreground process when
 * GApplication.aboveLollipop is set. onTopChanged compares the result with topPackage and
 * isScreenOn and reports screen changes to TestService. On a package change it records the uid in
 * recentUids, shows, hides or stops the float window, stops the flow dialog and notifies
 * TestService. Before init runs, lookups fail inside getTopPackage's catch and yield an empty
 * string, which is ignored.
 */
package cn.telmelin.com.telmelin.service;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.util.ScreenUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TopAppMonitor {
    /**
     * When false, foreground switches are no longer recorded in recentUids.
     */
    private static boolean cacheEnabled = true;
    private static TopAppMonitor instance = new TopAppMonitor();
    ActivityManager activityManager;
    /**
     * Replaced by restart, because an executor that has been shut down accepts no new tasks.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    TopAppPollTask pollTask = new TopAppPollTask(this);
    private Context context = null;
    /**
     * Starts empty, so the first non-empty poll result always counts as a package change.
     */
    String topPackage = "";
    Object lock = new Object();
    /**
     * Maps package names to uids and is built with a size of 30.
     */
    LruCache recentUids = new RecentUidCache(this, 30);
    boolean isScreenOn = false;
    /**
     * Gates startTask. It is cleared by stop and set again by restart.
     */
    boolean continueMonitor = true;

    private TopAppMonitor() {
    }

    /**
     * Stores the starting screen state, so the first poll reports a screen change only if the
     * state differs from it.
     */
    public void init(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        this.isScreenOn = ScreenUtils.isScreenOn(context);
    }

    /**
     * LruCache.snapshot copies the contents, ordered from least to most recently used, so callers
     * never iterate the live cache.
     */
    public Collection getRecentUids() {
        return this.recentUids.snapshot().values();
    }

    /**
     * shutdownNow cancels the repeating poll and interrupts a poll in progress.
     */
    public void stop() {
        this.continueMonitor = false;
        this.scheduler.shutdownNow();
    }

    public void restart() {
        this.continueMonitor = true;
        this.scheduler = Executors.newScheduledThreadPool(1);
        startTask();
    }

    /**
     * Any exception, such as an empty task list, leaves the result as an empty string.
     */
    public String getTopPackage() {
        String pkg = "";
        try {
            if (GApplication.aboveLollipop) {
                pkg = getForegroundProcess();
            } else {
                pkg = ((ActivityManager.RunningTaskInfo) this.activityManager.getRunningTasks(1).get(0)).topActivity.getPackageName();
            }
        } catch (Exception e) {
        }
        return pkg;
    }

    /**
     * Reads the processState field by reflection and returns the first foreground-importance
     * process whose state reads 2, or null if none does. If the field lookup fails, every getInt
     * throws and is caught, so nothing matches.
     */
    public String getForegroundProcess() {
        Field processState = null;
        try {
            processState = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager.RunningAppProcessInfo foreground = null;
        for (ActivityManager.RunningAppProcessInfo rai : ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (rai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Integer state = null;
                try {
                    state = Integer.valueOf(processState.getInt(rai));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                if (state != null && state.intValue() == 2) {
                    foreground = rai;
                    break;
                }
            }
        }
        return foreground != null ? foreground.processName : null;
    }

    void onTopChanged(String pkg) {
        Logger.logDebug("top", "checkTop");
        // Empty or null results are ignored, keeping the previous package and screen state.
        if (!TextUtils.isEmpty(pkg)) {
            // The old value is kept both for the comparison and to report as the previous package.
            String lastPkg = this.topPackage;
            this.topPackage = pkg;
            boolean lastScreenOn = this.isScreenOn;
            this.isScreenOn = ScreenUtils.isScreenOn(this.context);
            // The screen callback fires only on a change, and always before the foreground callback.
            if (lastScreenOn != this.isScreenOn) {
                onScreenChanged(this.isScreenOn);
            }
            // Polls returning "a", "a", "b" cause two switches: "" to "a", then "a" to "b".
            if (!this.topPackage.equals(lastPkg)) {
                if (cacheEnabled) {
                    recordRecentUid(pkg);
                }
                onForegroundChanged(lastPkg, this.topPackage);
            }
        }
    }

    /**
     * Uids of zero or below are skipped. Putting an existing package again refreshes its recency.
     */
    private void recordRecentUid(String pkg) {
        int uid = UidTable.getInstance().getUid(pkg);
        if (uid > 0) {
            this.recentUids.put(pkg, Integer.valueOf(uid));
        }
    }

    private void onScreenChanged(boolean isScreenOn) {
        // Screen events go to TestService only while on mobile data.
        if (GApplication.isMobile()) {
            if (isScreenOn) {
                TestService.sendScreenOn(this.context);
            } else {
                TestService.sendScreenOff(this.context);
            }
        }
    }

    private void onForegroundChanged(String lastPkg, String pkg) {
        Logger.logDebug("top", "pkg:" + pkg);
        boolean isHome = GApplication.launcherPackages.contains(pkg);
        Logger.logDebug("top", "isHome:" + isHome);
        // When the firewall-shown flag is off, the float window is stopped whatever the new
        // package is. Otherwise it shows only on launcher packages and hides elsewhere.
        if (!FlowPrefs.isFirewallShownFlag(GApplication.getAppContext())) {
            FloatService.stopFloat(this.context);
        } else if (isHome) {
            FloatService.showFloat(this.context);
        } else {
            FloatService.hideFloat(this.context);
        }
        // The flow dialog is stopped on every foreground switch, not only some.
        FlowDialogService.stopDialog(this.context);
        TestService.sendTopTaskChanged(this.context, lastPkg, pkg);
    }

    public static TopAppMonitor getInstance() {
        return instance;
    }

    /**
     * Does nothing once stop has run. Otherwise each call adds another schedule that runs at once
     * and then every second.
     */
    public synchronized void startTask() {
        Logger.logDebug("top", "start task,continueMonitor:" + this.continueMonitor);
        if (this.continueMonitor) {
            this.scheduler.scheduleAtFixedRate(this.pollTask, 0, 1, TimeUnit.SECONDS);
        }
    }
}
