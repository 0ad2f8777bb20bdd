// Stand-in: kinfoc report table VpnConnectReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class VpnConnectReport extends InfocTable<VpnConnectReport> {

    public VpnConnectReport setSource(int source) {
        return set("source", source);
    }

    public VpnConnectReport setResult(int result) {
        return set("result", result);
    }
}
