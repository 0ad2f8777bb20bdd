/*
 * Tests Wi-Fi sharing. setUp fakes an enabled Wi-Fi connected to a saved WPA network named
 * HomeNet. The helpers send network and supplicant broadcasts and idle the main looper, so
 * WifiActivity reacts before they return. The tests cover a typed password stored encrypted and
 * turned into an EncodeActivity QR intent, reuse of the stored password, a connection that ends on
 * another saved network, short and wrong passwords and timeouts, the main screen cards, and the
 * Wi-Fi check flag saved under the bare SSID.
 */
package cn.telmelin.com.telmelin.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.TextView;

import cn.telmelin.com.telmelin.MainActivity;
import cn.telmelin.com.telmelin.TestDevice;
import cn.telmelin.com.telmelin.service.LocalService;
import com.cmcm.flowmonitor.R;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.encode.EncodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WifiShareTest {
    Application app;
    WifiManager wifi;

    @Before
    public void onHomeNetwork() {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiConfiguration config = new WifiConfiguration();
        // Saved configurations keep the SSID in quotes, while the connection info below uses the
        // bare name.
        config.SSID = "\"HomeNet\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifi.addNetwork(config);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
    }

    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling it delivers the broadcast before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void connected() {
        // A connected Wi-Fi NetworkInfo is what marks the end of a connection attempt.
        broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
    }

    void supplicant(SupplicantState state, int error) {
        // The Parcelable cast picks the Parcelable putExtra overload for the supplicant state.
        broadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) state).putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, error));
    }

    WifiActivity share(String typed) {
        WifiActivity activity = Robolectric.buildActivity(WifiActivity.class, WifiActivity.newIntent(app)).setup().get();
        // The activity hears the current connection as soon as it opens, before anything is typed.
        connected();
        // null means nothing is typed, so the activity must rely on a stored password.
        if (typed != null) {
            activity.passwordEdit.setText(typed);
            activity.findViewById(R.id.button_ok).performClick();
        }
        return activity;
    }

    String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void typedPasswordIsStoredEncryptedShownAsQrCodeAndReused() {
        // The first pass types and stores the password; the second types nothing and must produce
        // the same QR data from the stored one.
        for (String typed : new String[] {"secret123", null}) {
            WifiActivity activity = share(typed);
            // A disconnect followed by a reconnect ends the connection attempt and triggers the
            // share.
            supplicant(SupplicantState.DISCONNECTED, -1);
            connected();
            Intent qr = shadowOf(activity).getNextStartedActivity();
            assertEquals(EncodeActivity.class.getName(), qr.getComponent().getClassName());
            assertEquals("WIFI:T:WPA;P:\"secret123\";S:HomeNet;", qr.getStringExtra("ENCODE_DATA"));
            assertTrue(activity.isFinishing());
        }
        // The stored password differs from the plain text and decrypts back to it with AesCipher's
        // key and iv.
        String stored = WifiCredentialStore.getInstance(app).query("HomeNet").encryptedPassword;
        assertNotEquals("secret123", stored);
        assertEquals("secret123", AesCipher.decrypt(stored, AesCipher.key, AesCipher.iv));
    }

    @Test
    public void connectingEndsOnAnotherSavedNetworkWhichIsSharedWithItsOwnPassword() {
        // WorkNet's password is stored beforehand, encrypted the same way the activity stores
        // passwords.
        WifiCredentialStore.getInstance(app).insert(new WifiCredential(null, "WorkNet",
                AesCipher.encrypt("work5678", AesCipher.key, AesCipher.iv), WifiNetwork.TYPE_WPA));
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"WorkNet\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifi.addNetwork(config);
        WifiActivity activity = share("secret123");
        supplicant(SupplicantState.DISCONNECTED, -1);
        // After the disconnect the connection info names WorkNet, so the attempt ends there and
        // shares WorkNet's stored password.
        shadowOf(wifi.getConnectionInfo()).setSSID("WorkNet");
        connected();
        supplicant(SupplicantState.DISCONNECTED, -1);
        connected();
        assertEquals("WIFI:T:WPA;P:\"work5678\";S:WorkNet;", shadowOf(activity).getNextStartedActivity().getStringExtra("ENCODE_DATA"));
    }

    @Test
    public void shortPasswordWrongPasswordAndTimeoutsAreReported() {
        // "short" fails with the password message at once, without any broadcast.
        WifiActivity activity = share("short");
        assertEquals(app.getString(R.string.wifi_connect_fail_password), dialogMessage());
        activity.passwordEdit.setText("wrongpass");
        activity.findViewById(R.id.button_ok).performClick();
        // With no broadcast for 5 s of main-looper time, the wrong password ends in the timeout
        // message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(app.getString(R.string.wifi_connect_fail_timeout), dialogMessage());

        supplicant(SupplicantState.DISCONNECTED, -1);
        // Counts saved networks before the rejected attempt, so the removal below can be measured.
        int tried = wifi.getConfiguredNetworks().size();
        supplicant(SupplicantState.AUTHENTICATING, -1);
        // Error 1 is WifiManager.ERROR_AUTHENTICATING; it yields the password message and removes
        // one saved network.
        supplicant(SupplicantState.DISCONNECTED, 1);
        assertEquals(app.getString(R.string.wifi_connect_fail_password), dialogMessage());
        assertEquals(tried - 1, wifi.getConfiguredNetworks().size());

        activity.findViewById(R.id.button_ok).performClick();
        supplicant(SupplicantState.AUTHENTICATING, -1);
        // Authentication starts and then nothing follows for 20 s, which gives the timeout and
        // ends connecting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(app.getString(R.string.wifi_connect_fail_timeout), dialogMessage());
        assertFalse(activity.connecting);
    }

    @Test
    public void mainCardsOpenTheWifiShareAndTheScanner() {
        // Both networks are connected, so the main screen shows its Wi-Fi cards.
        TestDevice.onNamedNetworks(app, true, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.share_wifi_layout).performClick();
        assertEquals(WifiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.scan_wifi_layout).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wifiCheckFlagIsSavedUnderTheBareSsidTheShareCardReads() throws Exception {
        StandInServer.start();
        LocalService.startWifiCheck(app);
        Intent check = TestDevice.nextStartedService(app, i -> LocalService.class.getName().equals(i.getComponent().getClassName()));
        Robolectric.buildService(LocalService.class, check).create().startCommand(0, 1);
        // The flag is written off the test thread, so this waits until it exists.
        TestDevice.await(() -> WifiCheckManager.getInstance().hasFlag("HomeNet"));
        assertTrue(WifiCheckManager.getInstance().getFlag("HomeNet"));
        // The flag is kept under the bare SSID, never under the quoted name.
        assertFalse(WifiCheckManager.getInstance().hasFlag("\"HomeNet\""));
    }
}
