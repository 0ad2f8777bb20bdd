// Stand-in: kinfoc report table BackgroundAppReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class BackgroundAppReport extends InfocTable<BackgroundAppReport> {

    public BackgroundAppReport setSource(byte source) {
        return set("source", source);
    }

    public BackgroundAppReport setPackageName(String packageName) {
        return set("packageName", packageName);
    }

    public BackgroundAppReport setAppName(String appName) {
        return set("appName", appName);
    }

    public BackgroundAppReport setFlowKb(int flowKb) {
        return set("flowKb", flowKb);
    }

    public BackgroundAppReport setNetStatus(byte netStatus) {
        return set("netStatus", netStatus);
    }

    public BackgroundAppReport setIgnored(byte ignored) {
        return set("ignored", ignored);
    }
}
