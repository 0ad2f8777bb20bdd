// Stand-in: kinfoc report table FirewallSwitchReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class FirewallSwitchReport extends InfocTable<FirewallSwitchReport> {

    public FirewallSwitchReport setPackageName(String packageName) {
        return set("packageName", packageName);
    }

    public FirewallSwitchReport setAppName(String appName) {
        return set("appName", appName);
    }

    public FirewallSwitchReport setFlowKb(int flowKb) {
        return set("flowKb", flowKb);
    }

    public FirewallSwitchReport setWifiState(int wifiState) {
        return set("wifiState", wifiState);
    }
}
