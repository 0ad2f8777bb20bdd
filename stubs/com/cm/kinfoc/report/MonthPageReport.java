// Stand-in: kinfoc report table MonthPageReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class MonthPageReport extends InfocTable<MonthPageReport> {

    public MonthPageReport setSource(int source) {
        return set("source", source);
    }
}
