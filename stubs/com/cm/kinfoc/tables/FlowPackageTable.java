// Stand-in: kinfoc table for the data plan set up (plain analytics stand-in). getReportType() is 0
// until report(byte) has sent the table with a type; later plan changes are reported only then.
package com.cm.kinfoc.tables;

import com.cm.kinfoc.base.InfocTable;

public class FlowPackageTable extends InfocTable<FlowPackageTable> {
    private byte reportType;

    public int getReportType() {
        return reportType;
    }

    public FlowPackageTable setPackageKb(int packageKb) {
        return set("packageKb", packageKb);
    }

    public FlowPackageTable setUsedKb(int usedKb) {
        return set("usedKb", usedKb);
    }

    public FlowPackageTable setSetupMode(byte setupMode) {
        return set("setupMode", setupMode);
    }

    public void report(byte type) {
        reportType = type;
        set("reportType", type).report();
    }
}
