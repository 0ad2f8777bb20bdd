// Stand-in: the zxing Android app's Wi-Fi network helper; adds, enables and saves the parsed network.
package com.google.zxing.client.android.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.google.zxing.client.result.WifiParsedResult;

public final class WifiConfigManager {

    private WifiConfigManager() {
    }

    public static int changeNetworkWEP(WifiManager wifiManager, WifiParsedResult result) {
        WifiConfiguration config = newConfig(result);
        // Always quotes the key; zxing's manager leaves a hex WEP key of 10, 26 or 58 digits
        // unquoted.
        config.wepKeys[0] = quote(result.getPassword());
        config.wepTxKeyIndex = 0;
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        return updateNetwork(wifiManager, config);
    }

    public static int changeNetworkWPA(WifiManager wifiManager, WifiParsedResult result) {
        WifiConfiguration config = newConfig(result);
        // Always quotes; zxing leaves a 64-digit hex key unquoted.
        config.preSharedKey = quote(result.getPassword());
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        return updateNetwork(wifiManager, config);
    }

    private static WifiConfiguration newConfig(WifiParsedResult result) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quote(result.getSsid());
        config.hiddenSSID = result.isHidden();
        return config;
    }

    private static int updateNetwork(WifiManager wifiManager, WifiConfiguration config) {
        // Adds without first removing a saved network of the same SSID, which zxing's manager
        // does.
        int networkId = wifiManager.addNetwork(config);
        if (networkId >= 0) {
            wifiManager.enableNetwork(networkId, true);
            wifiManager.saveConfiguration();
        }
        return networkId;
    }

    private static String quote(String value) {
        return value == null ? null : "\"" + value + "\"";
    }
}
