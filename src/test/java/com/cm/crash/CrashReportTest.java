package com.cm.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.telmelin.com.telmelin.CrashLogActivity;
import cn.telmelin.com.telmelin.TestDevice;
import com.cmcm.flowmonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void thrownCrashIsWrittenPingedUploadedOnWifiAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.onNamedWifi(app);
        StandInServer.start();
        CrashUpload.received.clear();
        CrashPing.received.clear();
        CrashUploader.getInstance().uploading = false; // left set by any earlier attempt off Wi-Fi

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("counter overflow");
        });
        crashing.start();
        crashing.join();
        CrashHandler crashes = CrashHandler.getInstance();
        TestDevice.await(() -> crashes.listCrashFiles(crashes.getDumpDir(), "crash_") == null);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(CrashUpload.received.get(0).get("filename")));
        ZipEntry entry = zip.getNextEntry();
        String log = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(entry.getName().startsWith("crash_"));
        assertTrue(log.contains("IllegalStateException: counter overflow"));

        for (Intent ping; (ping = shadowOf(app).getNextStartedService()) != null; ) {
            if (ping.getComponent().getClassName().equals(CrashReportService.class.getName())) {
                Robolectric.buildService(CrashReportService.class, ping).create().startCommand(0, 1);
            }
        }
        TestDevice.await(() -> CrashPing.received.size() >= 2);
        assertEquals(2, CrashPing.received.size());

        Intent show = new Intent(app, CrashLogActivity.class).putExtra("_content", log);
        CrashLogActivity activity = Robolectric.buildActivity(CrashLogActivity.class, show).setup().get();
        assertEquals(log, ((TextView) activity.findViewById(R.id.txt)).getText().toString());
    }
}
