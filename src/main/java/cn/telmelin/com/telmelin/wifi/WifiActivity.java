/*
 * Runs the Wi-Fi sharing screen: it takes the password of the current secured network, reconnects
 * the device with it to prove the password works, then shows the network as a WIFI: QR code and
 * keeps the password encrypted for next time. Progress is driven by system broadcasts that
 * WifiStateReceiver forwards to handleBroadcast, which moves the shared state field. The
 * connecting flag is true from configureNetwork until success, a wrong key, cancel or timeout.
 * Every wait is bounded by a single message on timeoutHandler, 5 seconds for the disconnect and 20
 * seconds between connection steps, which WifiTimeoutHandler turns into an error.
 */
package cn.telmelin.com.telmelin.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.telmelin.com.telmelin.BaseActivity;
import cn.telmelin.com.telmelin.widget.CommonDialog;

import com.cm.kinfoc.report.WifiShareReport;
import com.cmcm.flowmonitor.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.encode.EncodeActivity;
import com.google.zxing.client.android.wifi.WifiConfigManager;
import com.google.zxing.client.result.WifiParsedResult;

import java.util.List;

public class WifiActivity extends BaseActivity implements View.OnClickListener {

    private TextView currentWifiView;
    private Button   okButton;
    private Button   cancelButton;

    /**
     * Network being shared. It is set only by connectToSavedNetwork, and only for a configured
     * network with a password; null makes the OK button show an error instead of connecting.
     */
    private WifiNetwork currentNetwork = null;

    /**
     * Id returned by WifiConfigManager in configureNetwork, kept so a wrong-key failure can remove
     * that configuration.
     */
    private int networkId;
    /**
     * Decrypted stored password for currentNetwork. When non-empty it takes precedence over the
     * text field and keeps the password from being stored again on success. It is cleared on every
     * failure, cancel or timeout.
     */
    String savedPassword;
    WifiManager    wifiManager;
    EditText passwordEdit;

    ConnectProgressHelper progressHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        initViews();
        // Registered before timeoutHandler and wifiManager are assigned. This is fine because
        // receiver callbacks run on the main thread and cannot run until onCreate returns.
        registerStateReceiver();
        timeoutHandler = new WifiTimeoutHandler(this);
        wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Initial state from a direct query; after this only the broadcast handlers and the
        // connect steps change it.
        state = computeState();
    }

    @Override
    protected void initViews() {
        super.initViews();
        currentWifiView = (TextView) findViewById(R.id.wifi_current_wifi);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        okButton = (Button) findViewById(R.id.button_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        passwordEdit = (EditText) findViewById(R.id.wifi_password_edit_text);
    }

    /**
     * Finds the configured network whose SSID matches the one the device is on now. If a stored
     * credential decrypts to a non-empty password, it reconnects at once: disconnect, wait in
     * WAITING_DISCONNECT_LAST under a 5-second timeout, and let the supplicant DISCONNECTED
     * broadcast call configureNetwork. Otherwise it focuses the password field so the user can
     * type one.
     */
    private void connectToSavedNetwork() {
        savedPassword = null;
        WifiInfo wifiInfo = getCurrentWifiInfo();
        List<WifiConfiguration> existingConfigs =
                wifiManager.getConfiguredNetworks();
        if (existingConfigs != null && wifiInfo != null) {

            String ssid = WifiNetwork.stripQuotes(wifiInfo.getSSID());
            WifiNetwork network = null;

            for (WifiConfiguration existingConfig : existingConfigs) {
                String existingSsid = WifiNetwork.getSsid(existingConfig);
                if (existingSsid != null && existingSsid.equals(ssid)) {
                    network = new WifiNetwork(existingConfig);
                    break;
                }
            }

            // No match, or an open network, returns without touching currentNetwork.
            if (network == null) {
                return;
            }

            if (network.securityType == WifiNetwork.TYPE_NO_PASSWORD) {
                return;
            }

            currentNetwork = network;
            currentWifiView.setText(getResources().getString(R.string.wifi_current_wifi) + " " + currentNetwork.ssid);

            WifiCredential credential =
                    WifiCredentialStore.getInstance(this).query(network.ssid);

            if (credential != null) {
                savedPassword = AesCipher.decrypt(credential.encryptedPassword, AesCipher.key, AesCipher.iv);

                if (!TextUtils.isEmpty(savedPassword)) {
                    wifiManager.disconnect();
                    state = WifiState.WAITING_DISCONNECT_LAST;
                    sendTimeoutMessage(MSG_TIMEOUT_FOR_DISCONNECT, 5000);
                    progressHelper = new ConnectProgressHelper();

                    progressHelper.show(this, new DialogCancelListener(this));
                }

                // A credential whose password decrypts to null or empty also returns here, without
                // focusing the field.
                return;

            }

            if (passwordEdit != null) {
                passwordEdit.postDelayed(new FocusPasswordRunnable(this), 500);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void registerStateReceiver() {

        setTitleText(getResources().getString(R.string.wifi_share_title));
        stateFilter = new IntentFilter();
        stateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        stateFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        stateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        stateReceiver = new WifiStateReceiver(this);
        registerReceiver(stateReceiver, stateFilter);
    }

    private WifiState computeState() {
        WifiState state;

        // Order matters: disabled wins, then a connected Wi-Fi network according to
        // ConnectivityManager, and only then the supplicant state. A connected device is therefore
        // never reported as CONNECTING.
        if (!isWifiEnabled()) {
            return WifiState.DISABLED;
        }

        if (isWifiConnected()) {
            return WifiState.CONNECTED;
        }

        WifiInfo wifiInfo = getCurrentWifiInfo();

        if (wifiInfo == null) {
            return WifiState.IDLE;
        }

        // Supplicant states not listed below, such as scanning, count as IDLE.
        NetworkInfo.DetailedState detState =
                WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());

        if (detState == NetworkInfo.DetailedState.DISCONNECTED ||
                detState == NetworkInfo.DetailedState.DISCONNECTING) {
            state = WifiState.DISCONNECTED;
        } else if (detState == NetworkInfo.DetailedState.AUTHENTICATING) {
            state = WifiState.CONNECTING_AUTH;
        } else if (detState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            state = WifiState.CONNECTING_IPADDR;
        } else if (detState == NetworkInfo.DetailedState.CONNECTING) {
            state = WifiState.CONNECTING;
        } else if (detState == NetworkInfo.DetailedState.CONNECTED) {
            state = WifiState.CONNECTED;
        } else {
            state = WifiState.IDLE;
        }

        return state;
    }

    @SuppressWarnings("deprecation")
    public boolean isWifiEnabled() {
        boolean wifiEnable = false;
        // Any failure, including a null wifiManager, reads as disabled.
        try {
            wifiEnable = this.wifiManager.isWifiEnabled();
        } catch (Throwable e) {

        }
        return wifiEnable;
    }

    @SuppressWarnings("deprecation")
    public boolean isWifiConnected() {
        if (isWifiEnabled()) {
            try {
                // A null NetworkInfo throws inside the try and is treated as not connected.
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo.isConnected()) {
                    return true;
                }
            } catch (Throwable e) {

            }

        }

        return false;
    }

    /**
     * Returns null when the query fails, which callers treat as no current network.
     */
    private WifiInfo getCurrentWifiInfo() {
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Throwable e) {
        }
        return wifiInfo;
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WifiActivity.class);
        return intent;
    }

    public static void start(Context context) {
        Intent intent = newIntent(context);
        // Sets source 1 under the ":source" key, the same extra showQrCode passes on to
        // EncodeActivity.
        intent.putExtra(":source", 1);
        context.startActivity(intent);
    }

    /**
     * Dispatches on the broadcast action. Wi-Fi on/off and network CONNECTED events go to their
     * own handlers. Supplicant changes are handled inline, where a DISCONNECTED event either
     * starts the requested connection or ends a failed one.
     */
    void handleBroadcast(Intent intent) {
        String action = intent.getAction();

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            handleWifiStateChange(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN));
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            handleNetworkChange((NetworkInfo) intent.getParcelableExtra(
                    WifiManager.EXTRA_NETWORK_INFO));
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            // This is -1 when the broadcast carries no error code.
            int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
            NetworkInfo.DetailedState detState =
                    WifiInfo.getDetailedStateOf((SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));

            // A repeated DISCONNECTED while already DISCONNECTED is dropped, so the wrong-key
            // dialog and report fire once per failure.
            if (state == WifiState.DISCONNECTED &&
                    detState == NetworkInfo.DetailedState.DISCONNECTED) {
                return;
            }

            if (detState == NetworkInfo.DetailedState.DISCONNECTED) {

                // This is the disconnect that connectToSavedNetwork or onClick asked for. Its
                // 5-second timeout is cancelled and joining currentNetwork starts.
                if (state == WifiState.WAITING_DISCONNECT_LAST) {
                    timeoutHandler.removeMessages(MSG_TIMEOUT_FOR_DISCONNECT);
                    configureNetwork();
                } else {

                    savedPassword = null;

                    // Only a wrong-key disconnect during this screen's own attempt counts. The bad
                    // configuration is removed so the device does not keep retrying it.
                    if (connecting && error == SUPPLICANT_ERROR_WRONG_KEY) {

                        if (progressHelper != null) {
                            progressHelper.dismiss();
                        }
                        showErrorDialog(getResources().getString(R.string.wifi_connect_fail_password));
                        wifiManager.removeNetwork(networkId);

                        timeoutHandler.removeMessages(MSG_TIMEOUT_FOR_CONFIG);
                        connecting = false;

                        new WifiShareReport().setEntry(1).setResult(2).setFailReason(1).setAction(1).report();

                    }
                }

                state = WifiState.DISCONNECTED;
            } else {
                if (detState == NetworkInfo.DetailedState.AUTHENTICATING) {
                    state = WifiState.CONNECTING_AUTH;
                } else if (detState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    state = WifiState.CONNECTING_IPADDR;
                } else if (detState == NetworkInfo.DetailedState.CONNECTING) {
                    state = WifiState.CONNECTING;
                }

                // Each further step restarts the 20-second deadline, because sendTimeoutMessage
                // drops the pending message, so the timeout measures a stall between steps rather
                // than the whole attempt. Unlisted states leave state unchanged but still restart
                // the timer.
                if (connecting) {
                    sendTimeoutMessage(MSG_TIMEOUT_FOR_CONFIG, 20000);
                }
            }
        }
    }

    /**
     * Only settled states change state; ENABLING and DISABLING wait for the final broadcast.
     */
    private void handleWifiStateChange(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
                state = WifiState.DISABLED;
                break;

            case WifiManager.WIFI_STATE_ENABLING:

                break;

            case WifiManager.WIFI_STATE_ENABLED:
                state = WifiState.IDLE;
                break;

            case WifiManager.WIFI_STATE_DISABLING:

                break;
        }
    }

    private void handleNetworkChange(final NetworkInfo info) {

        // Acts once per connection: repeated CONNECTED broadcasts are skipped, and so is a
        // connection seen while still waiting for the requested disconnect.
        if (info.getState() == NetworkInfo.State.CONNECTED &&
                state != WifiState.CONNECTED && state != WifiState.WAITING_DISCONNECT_LAST) {
            state = WifiState.CONNECTED;

            if (connecting) {

                WifiInfo wifiInfo = getCurrentWifiInfo();

                if (wifiInfo != null) {
                    String ssid = WifiNetwork.stripQuotes(wifiInfo.getSSID());
                    // The device may have joined a different network than the one being tried;
                    // that is reported as failure reason 4 and nothing is shared.
                    if (currentNetwork.ssid.equals(ssid)) {

                        // Anything not WEP, including EAP, is labelled WPA. For a WPA network Home
                        // with password ab;c12345 the payload is WIFI:T:WPA;P:"ab\;c12345";S:Home;
                        // with the password in double quotes.
                        String sType = currentNetwork.securityType == WifiNetwork.TYPE_WEP
                                ? "WEP" : "WPA";

                        String password;
                        if (TextUtils.isEmpty(savedPassword)) {
                            password = passwordEdit.getText().toString().trim();
                        } else {
                            password = savedPassword;
                        }

                        // QR payload in the WIFI: scheme
                        String data = "WIFI:T:" + sType + ";P:\"" + escapeQr(password) + "\";S:" + escapeQr(currentNetwork.ssid) + ";";

                        // Only a typed password is stored. Delete then insert replaces any earlier
                        // row for this SSID with the newly encrypted password, along with the
                        // BSSID and security type.
                        if (TextUtils.isEmpty(savedPassword)) {
                            WifiCredentialStore.getInstance(this).delete(currentNetwork.ssid);
                            String encryptPass =
                                    AesCipher.encrypt(password, AesCipher.key, AesCipher.iv);

                            WifiCredential credential =
                                    new WifiCredential(currentNetwork.bssid,
                                            currentNetwork.ssid, encryptPass, currentNetwork.securityType);
                            WifiCredentialStore.getInstance(this).insert(credential);
                        }

                        showQrCode(data);

                        new WifiShareReport().setEntry(1).setResult(1).setAction(1).report();

                        // After finish(), isFinishing() is true below, so a successful share does
                        // not reload the saved network.
                        finish();
                    } else {
                        new WifiShareReport().setEntry(1).setResult(2).setFailReason(4).setAction(1).report();
                    }
                }

                // Runs after success, after a wrong network, and when connection info is
                // unavailable, so the attempt always ends here.
                if (progressHelper != null) {
                    progressHelper.dismiss();
                }
                timeoutHandler.removeMessages(MSG_TIMEOUT_FOR_CONFIG);
                connecting = false;
                savedPassword = null;
                // Joined another network: load its saved password only after the attempt is cleared.
                if (!isFinishing()) {
                    connectToSavedNetwork();
                }
            } else {
                // A connection this screen did not start, such as the one present at launch, just
                // selects that network and may reconnect with its stored password.
                connectToSavedNetwork();
            }
        }
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "Wifi_View";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_ok:
                if (passwordEdit != null) {
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                focusView.getWindowToken(), 0);
                    }
                }
                // WEP needs at least one character and WPA at least 8; other types are not
                // checked. A failed check shows the password error and reports action 2 without
                // touching Wi-Fi.
                String password = passwordEdit.getText().toString().trim();
                if (currentNetwork != null) {
                    if (currentNetwork.securityType ==
                            WifiNetwork.TYPE_WEP) {
                        if (password.length() <= 0) {
                            showErrorDialog(getResources().getString(R.string.wifi_connect_fail_password));
                            new WifiShareReport().setEntry(1).setAction(2).report();
                            return;
                        }
                    } else if (currentNetwork.securityType ==
                            WifiNetwork.TYPE_WPA) {
                        if (password.length() < 8) {
                            showErrorDialog(getResources().getString(R.string.wifi_connect_fail_password));
                            new WifiShareReport().setEntry(1).setAction(2).report();
                            return;
                        }
                    }
                }

                if (!isWifiEnabled()) {
                    showErrorDialog(getResources().getString(R.string.wifi_share_no_net));
                } else if (currentNetwork == null) {
                    showErrorDialog(getResources().getString(R.string.wifi_share_no_password));
                } else if (!WifiCheckManager.getInstance().getFlag(currentNetwork.ssid)) {
                    showErrorDialog(getResources().getString(R.string.wifi_share_not_support));
                } else {

                    // An existing or half-made connection is dropped first, and configureNetwork
                    // waits for the DISCONNECTED broadcast. From idle or disconnected it
                    // configures at once. Either way a progress dialog with a cancel listener
                    // follows.
                    if (state == WifiState.CONNECTED ||
                            state == WifiState.CONNECTING ||
                            state == WifiState.CONNECTING_AUTH ||
                            state == WifiState.CONNECTING_IPADDR) {
                        wifiManager.disconnect();
                        state = WifiState.WAITING_DISCONNECT_LAST;
                        sendTimeoutMessage(MSG_TIMEOUT_FOR_DISCONNECT, 5000);
                    } else {
                        configureNetwork();

                    }

                    progressHelper = new ConnectProgressHelper();

                    progressHelper.show(this, new ConnectCancelListener(this));
                }
                break;

            case R.id.button_cancel:
                finish();
                break;

            default:
        }
    }

    /**
     * Only one timeout is ever pending: both kinds are cleared before the new one is posted.
     * Moving from the disconnect wait to the connect wait therefore replaces the 5-second timer
     * with the 20-second one.
     */
    private void sendTimeoutMessage(int what, long duration) {
        timeoutHandler.removeMessages(MSG_TIMEOUT_FOR_DISCONNECT);
        timeoutHandler.removeMessages(MSG_TIMEOUT_FOR_CONFIG);
        timeoutHandler.sendEmptyMessageDelayed(what, duration);
    }

    /**
     * Marks the attempt as this screen's own and hands the SSID and password to WifiConfigManager.
     * savedPassword takes precedence over the text field. The returned id is kept so a wrong key
     * can remove the configuration.
     */
    private void configureNetwork() {
        connecting = true;

        String password;
        if (!TextUtils.isEmpty(savedPassword)) {
            password = savedPassword;
        } else {
            password = passwordEdit.getText().toString().trim();
        }

        if (currentNetwork.securityType == WifiNetwork.TYPE_WEP) {
            networkId = WifiConfigManager.changeNetworkWEP(wifiManager,
                    new WifiParsedResult("", currentNetwork.ssid, password));
        } else {
            networkId = WifiConfigManager.changeNetworkWPA(wifiManager,
                    new WifiParsedResult("", currentNetwork.ssid, password));
        }
    }

    /** Backslash-escapes the characters that the WIFI: scheme reserves. */
    private static String escapeQr(String value) {
        // Each reserved character gets a leading backslash: a;b:c becomes a\;b\:c, and a backslash
        // becomes two.
        return value.replaceAll("([\\\\;,:\"])", "\\\\$1");
    }

    /**
     * EncodeActivity gets the payload as text to draw as a QR code.
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops it from the task when the task is reset from the
     * launcher.
     */
    private void showQrCode(String data) {
        if (data != null) {
            Intent intent = new Intent(this, EncodeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
            intent.putExtra("ENCODE_DATA", data);
            intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
            intent.putExtra(":source", 1);
            startActivity(intent);
        }
    }

    /**
     * Dialog with one dismiss button, used by the validation errors, the wrong-key path and both
     * timeouts.
     */
    final void showErrorDialog(String message) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setLeftListener(new DismissClickListener(this));
        dialog.setMessage(message);
        dialog.setTitle(getResources().getString(R.string.wifi_share_title));
        dialog.setLeftText(getString(R.string.dialog_btn));
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate, so the receiver stops calling into this
        // activity once it is destroyed.
        unregisterReceiver(stateReceiver);
    }

    @Override
    protected void onBackAction() {
        finish();
    }

    /**
     * Shared with WifiTimeoutHandler and the cancel listeners, which clear its messages and reset
     * connecting and savedPassword.
     */
    Handler timeoutHandler;
    /**
     * WAITING_DISCONNECT_LAST means a disconnect was requested and the next supplicant
     * DISCONNECTED should start configureNetwork.
     */
    private WifiState state;
    boolean connecting;
    private ConnectivityManager connectivityManager;
    private BroadcastReceiver stateReceiver;
    private IntentFilter stateFilter;

    /**
     * Compared with EXTRA_SUPPLICANT_ERROR in supplicant broadcasts to detect a rejected password.
     */
    private static final int SUPPLICANT_ERROR_WRONG_KEY = 1;

    /**
     * Message codes for timeoutHandler; they must stay distinct so removeMessages can clear each
     * one on its own.
     */
    static final int MSG_TIMEOUT_FOR_DISCONNECT = 1;
    static final int MSG_TIMEOUT_FOR_CONFIG = 2;

}
