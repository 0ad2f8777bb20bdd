package com.cm.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import cn.telmelin.com.telmelin.CrashLogActivity;
import com.cmcm.flowmonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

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
        // Android names every network type; Robolectric's network infos carry no name.
        ConnectivityManager networks = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (NetworkInfo info : networks.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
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
        for (int i = 0; i < 200 && crashes.listCrashFiles(crashes.getDumpDir(), "crash_") != null; i++) {
            Thread.sleep(50);
        }
        assertNull(crashes.listCrashFiles(crashes.getDumpDir(), "crash_"));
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
        for (int i = 0; i < 200 && CrashPing.received.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, CrashPing.received.size());

        Intent show = new Intent(app, CrashLogActivity.class).putExtra("_content", log);
        CrashLogActivity activity = Robolectric.buildActivity(CrashLogActivity.class, show).setup().get();
        assertEquals(log, ((TextView) activity.findViewById(R.id.txt)).getText().toString());
    }
}
