// Stand-in: kinfoc report table SpeedCardReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class SpeedCardReport extends InfocTable<SpeedCardReport> {

    public SpeedCardReport setAction(int action) {
        return set("action", action);
    }
}
