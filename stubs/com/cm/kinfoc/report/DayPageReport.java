// Stand-in: kinfoc report table DayPageReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class DayPageReport extends InfocTable<DayPageReport> {

    public DayPageReport setAction(int action) {
        return set("action", action);
    }
}
