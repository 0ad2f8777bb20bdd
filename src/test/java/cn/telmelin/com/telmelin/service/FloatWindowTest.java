/*
 * Robolectric tests for FloatService's floating speed window. The first test drives foreground
 * changes through TopAppMonitor's poll and checks four things: the window follows a launcher
 * package, shows a zero speed, opens MainActivity on a tap, and leaves the screen on destroy. The
 * second drags the window and checks that the drop snaps it to the left edge. bringToFront fakes
 * the ActivityManager process list, runs one poll and returns the FloatService intent that poll
 * started. The test then hands that intent to the ServiceController, as Android would.
 */
package cn.telmelin.com.telmelin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.MainActivity;
import cn.telmelin.com.telmelin.TestDevice;
import cn.telmelin.com.telmelin.util.FlowPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    Application app = RuntimeEnvironment.getApplication();

    /** The foreground process TopAppMonitor's poll reads, then one poll. */
    Intent bringToFront(String pkg) throws Exception {
        // A single running process named after pkg, marked foreground, so the poll has exactly one
        // candidate for the top app.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager.RunningAppProcessInfo.class.getField("processState").setInt(info, 2);
        // setProcesses replaces the whole list, so the package from an earlier call no longer
        // shows up.
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        // Runs the poll on the test thread right away instead of waiting for its schedule.
        TopAppMonitor.getInstance().pollTask.run();
        // The poll is expected to have started FloatService; its intent is the one this returns.
        return TestDevice.nextStartedService(app, i -> i.getComponent().getClassName().equals(FloatService.class.getName()));
    }

    @Test
    public void windowFollowsTheLauncherAndOpensMainOnTap() throws Exception {
        // Stopping the monitor first leaves the top app to change only through the polls
        // bringToFront runs.
        TopAppMonitor.getInstance().stop();
        TestDevice.onMobile(app);
        FlowPrefs.setFirewallShownAndReport(app, true);
        // Only packages in this set keep the window shown: with com.example.other on top,
        // floatContainer goes GONE.
        GApplication.launcherPackages.add("com.example.home");

        // Each later startCommand uses the next startId (2, then 3), as repeated starts of a
        // running service would.
        ServiceController<FloatService> controller = Robolectric.buildService(FloatService.class, bringToFront("com.example.home"))
                .create().startCommand(0, 1);
        FloatService service = controller.get();
        assertEquals(View.VISIBLE, service.floatView.getVisibility());
        assertEquals(View.VISIBLE, service.floatContainer.getVisibility());
        // No traffic has been counted yet, so the speed reads zero.
        assertEquals("0.0B/s", service.speedText.getText().toString());

        // Only floatContainer is hidden here; floatView itself stays attached.
        controller.withIntent(bringToFront("com.example.other")).startCommand(0, 2);
        assertEquals(View.GONE, service.floatContainer.getVisibility());
        controller.withIntent(bringToFront("com.example.home")).startCommand(0, 3);
        assertEquals(View.VISIBLE, service.floatContainer.getVisibility());

        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point and time make a tap with no movement, which opens
        // MainActivity rather than dragging.
        touch(service, t, MotionEvent.ACTION_DOWN, 10, 110);
        touch(service, t, MotionEvent.ACTION_UP, 10, 110);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once stopped (stopFloat), the service takes its window off the screen.
        controller.destroy();
        // Removal of the window runs on the main looper, so it is idled before checking
        // attachment.
        ShadowLooper.idleMainLooper();
        assertFalse(service.floatView.isAttachedToWindow());
    }

    @Test
    public void dragMovesTheWindowAndReleaseSnapsItToTheEdge() throws Exception {
        FlowPrefs.setFirewallShownAndReport(app, true);
        // No start intent here; create alone is enough to put the window on screen for dragging.
        FloatService service = Robolectric.buildService(FloatService.class).create().get();
        long t = SystemClock.uptimeMillis();
        touch(service, t, MotionEvent.ACTION_DOWN, 10, 110);
        // The window's x follows the finger's raw x: 100 − 10 = 90, so params.x reads 90 from a
        // start at 0.
        touch(service, t, MotionEvent.ACTION_MOVE, 100, 300);
        android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) service.floatView.getLayoutParams();
        assertEquals(90, params.x);
        // Releasing 500 ms after the press ends the drag and starts the snap.
        touch(service, t + 500, MotionEvent.ACTION_UP, 100, 300);
        // The snap moves x over time on the main thread, so this waits until x has reached the
        // left edge.
        TestDevice.awaitOnMain(() -> params.x <= 0);
    }

    static void touch(FloatService service, long time, int action, float rawX, float rawY) {
        // Down time and event time are both `time`, with no meta state; the event goes straight to
        // floatView's touch handling.
        MotionEvent e = MotionEvent.obtain(time, time, action, rawX, rawY, 0);
        service.floatView.dispatchTouchEvent(e);
    }
}
