/*
 * Crashes a worker thread under the first network setup and checks that a crash_ file is kept in
 * the dump directory. It then applies the second setup, sends a connectivity broadcast and waits
 * until the file is gone. The zip that StandInServer received must hold a crash_ entry with the
 * exception text. Started services aimed at CrashReportService are then run by hand, exactly two
 * pings must arrive, and CrashLogActivity must show the log unchanged.
 */
package com.cm.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cn.telmelin.com.telmelin.CrashLogActivity;
import cn.telmelin.com.telmelin.TestDevice;
import cn.telmelin.com.telmelin.util.NetworkUtils;
import com.cmcm.flowmonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import server.CrashPing;
import server.CrashUpload;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void thrownCrashIsWrittenPingedKeptOffWifiUploadedOnceItConnectsAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onNamedNetworks(app, false, true);
        NetworkUtils.refreshStatus(app);
        StandInServer.start();
        // The received lists are static, so leftovers from other tests would break get(0) and the
        // count of two.
        CrashUpload.received.clear();
        CrashPing.received.clear();

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("counter overflow");
        });
        crashing.start();
        // join returns only after the thread's uncaught-exception handling has run, so the crash
        // file exists by the next check.
        crashing.join();
        CrashHandler crashes = CrashHandler.getInstance();
        assertNotNull(crashes.listCrashFiles(crashes.getDumpDir(), "crash_"));
        TestDevice.onNamedNetworks(app, true, false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receivers that the broadcast queued on the main looper.
        ShadowLooper.idleMainLooper();
        // A null from listCrashFiles stands for no crash_ files left, which the test takes as the
        // upload being done.
        TestDevice.await(() -> crashes.listCrashFiles(crashes.getDumpDir(), "crash_") == null);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(CrashUpload.received.get(0).get("filename")));
        ZipEntry entry = zip.getNextEntry();
        String log = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(entry.getName().startsWith("crash_"));
        assertTrue(log.contains("IllegalStateException: counter overflow"));

        // Robolectric only records started services, so each one aimed at CrashReportService is
        // created and started here.
        for (Intent ping; (ping = shadowOf(app).getNextStartedService()) != null; ) {
            if (ping.getComponent().getClassName().equals(CrashReportService.class.getName())) {
                Robolectric.buildService(CrashReportService.class, ping).create().startCommand(0, 1);
            }
        }
        TestDevice.await(() -> CrashPing.received.size() >= 2);
        // Checks for exactly two, so an extra ping also fails the test.
        assertEquals(2, CrashPing.received.size());

        Intent show = new Intent(app, CrashLogActivity.class).putExtra("_content", log);
        CrashLogActivity activity = Robolectric.buildActivity(CrashLogActivity.class, show).setup().get();
        assertEquals(log, ((TextView) activity.findViewById(R.id.txt)).getText().toString());
    }
}
