/*
 * Shared helpers for the Robolectric tests: they fake package installs and network states through
 * Robolectric shadows, reset app statics between tests, and wait for work done on other threads.
 * await and awaitOnMain both poll every 20 ms for up to a minute and then assert the condition;
 * they differ only in whether the main looper runs between checks. awaitBusIdle reaches the event
 * bus's thread pool through reflection and waits on it through await.
 */
package cn.telmelin.com.telmelin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.eventbus.EventHub;

import cn.telmelin.com.telmelin.service.TopAppMonitor;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.NetworkUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Device set-up and waits shared by the tests. */
public class TestDevice {
    /**
     * Every wait gives up after 60 seconds, and its closing assertion then fails unless the
     * condition has become true.
     */
    private static final long TIMEOUT_MS = 60000;

    /** Installs an app with INTERNET under the uid and (re)enters it in the uid table. */
    public static void install(String pkg, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = new String[] {Manifest.permission.INTERNET};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Removing first drops any entry the package already has, so onPackageAdded enters it
        // afresh.
        UidTable.getInstance().onPackageRemoved(pkg);
        UidTable.getInstance().onPackageAdded(pkg);
    }

    /** Resets the statics that outlive a test: FlowPrefs rebinds, TopAppMonitor stops, AsyncTasks run at once. */
    public static void resetAppState() {
        ReflectionHelpers.setStaticField(FlowPrefs.class, "prefs", null);
        TopAppMonitor.getInstance().stop();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Makes a connected mobile network the active one and lets NetworkUtils read it. */
    public static void onMobile(Context app) {
        // Mobile type, subtype 0, available and connected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        NetworkUtils.refreshStatus(app);
    }

    /** Connects Wi-Fi and mobile or drops them, and names every network type, as Android does (Robolectric's infos carry no name). */
    public static void onNamedNetworks(Context app, boolean wifi, boolean mobile) {
        ConnectivityManager networks = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types get an info whether connected or not, so both show up in getAllNetworkInfo.
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
        for (NetworkInfo info : networks.getAllNetworkInfo()) {
            // Set through reflection; every type other than Wi-Fi is named MOBILE.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    private static NetworkInfo network(int type, boolean connected) {
        // Detailed and coarse states always match, and the network is reported available either
        // way.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Waits for work on other threads, without running the main looper; asserts it got done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before the first sleep, so one that already holds returns at
        // once.
        for (long end = System.currentTimeMillis() + TIMEOUT_MS; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that turns true right at the deadline
        // still passes.
        assertTrue(done.getAsBoolean());
    }

    /** Waits for a moment when the bus delivers nothing, so deliveries begun before it are done. */
    public static void awaitBusIdle() throws InterruptedException {
        // The pool sits in private fields of EventHub's dispatcher and is read by reflection.
        ThreadPoolExecutor bus = ReflectionHelpers.getField(ReflectionHelpers.getField(EventHub.getInstance(), "dispatcher"), "pool");
        // getActiveCount counts the deliveries being run at that moment.
        await(() -> bus.getActiveCount() == 0);
    }

    /** Waits as await does, running the main looper's due tasks between checks. */
    public static void awaitOnMain(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + TIMEOUT_MS; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // Runs the main-looper tasks that are due, so deliveries posted to the main thread can
            // land between checks.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The next service started from the app that matches, skipping the ones before it. */
    public static Intent nextStartedService(Application app, Predicate<Intent> match) {
        Intent intent;
        // Each call takes an intent off the queue, so skipped services are also gone for later
        // callers.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!match.test(intent));
        return intent;
    }
}
