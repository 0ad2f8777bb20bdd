// Stand-in: kinfoc report table ThiefNotifyReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class ThiefNotifyReport extends InfocTable<ThiefNotifyReport> {

    public ThiefNotifyReport setNotifyType(byte notifyType) {
        return set("notifyType", notifyType);
    }

    public ThiefNotifyReport setAction(byte action) {
        return set("action", action);
    }
}
