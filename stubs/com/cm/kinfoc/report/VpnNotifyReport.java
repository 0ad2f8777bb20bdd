// Stand-in: kinfoc report table VpnNotifyReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class VpnNotifyReport extends InfocTable<VpnNotifyReport> {

    public VpnNotifyReport setAction(byte action) {
        return set("action", action);
    }

    public VpnNotifyReport setType(byte type) {
        return set("type", type);
    }
}
