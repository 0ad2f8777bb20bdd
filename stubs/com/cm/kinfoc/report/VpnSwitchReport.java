// Stand-in: kinfoc report table VpnSwitchReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class VpnSwitchReport extends InfocTable<VpnSwitchReport> {

    public VpnSwitchReport setAction(byte action) {
        return set("action", action);
    }
}
