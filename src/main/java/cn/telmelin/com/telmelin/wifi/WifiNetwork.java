/*
 * Snapshot of one saved Wi-Fi configuration: its unquoted SSID, BSSID, network id, and a security
 * type reduced to none, WEP, WPA or EAP. The static helpers read SSIDs and security types straight
 * from a WifiConfiguration, and WifiActivity uses them to match the current connection to a saved
 * network.
 */
package cn.telmelin.com.telmelin.wifi;

import android.net.wifi.WifiConfiguration;

public class WifiNetwork {

    public static final int TYPE_NO_PASSWORD = 0;
    public static final int TYPE_WEP = 1;
    public static final int TYPE_WPA = 2;
    public static final int TYPE_EAP = 3;

    public String ssid;
    String bssid;
    public int securityType;
    int networkId = -1;

    public WifiNetwork(WifiConfiguration config) {
        loadConfiguration(config);
    }

    private void loadConfiguration(WifiConfiguration config) {
        // A null SSID becomes empty rather than null, so comparisons with it never throw.
        ssid = (config.SSID == null ? "" : stripQuotes(config.SSID));
        bssid = config.BSSID;
        securityType = getSecurityType(config);
        networkId = config.networkId;
    }

    /**
     * Checks in priority order: WPA-PSK first, then enterprise key management. Otherwise a set
     * first WEP key means WEP, and none means an open network.
     */
    static int getSecurityType(WifiConfiguration config) {
        int type = TYPE_WPA;
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            type = TYPE_WPA;
        } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            type = TYPE_EAP;
        } else if (config.wepKeys[0] == null) {
            type = TYPE_NO_PASSWORD;
        } else {
            type = TYPE_WEP;
        }
        return type;
    }

    public static String getSsid(WifiConfiguration wifiConfiguration) {
        return (wifiConfiguration.SSID == null ? "" : stripQuotes(wifiConfiguration.SSID));
    }

    /**
     * Removes one pair of surrounding double quotes, the form WifiManager uses for SSIDs: "Home"
     * becomes Home. A lone quote character or an unquoted name comes back unchanged, and null
     * stays null.
     */
    public static String stripQuotes(String maybeQuoted) {
        if (maybeQuoted != null) {
            int length = maybeQuoted.length();
            if (length > 1 &&
                    maybeQuoted.charAt(0) == '"' &&
                    maybeQuoted.charAt(length - 1) == '"') {
                return maybeQuoted.substring(1, length - 1);
            }
        }
        return maybeQuoted;
    }
}
