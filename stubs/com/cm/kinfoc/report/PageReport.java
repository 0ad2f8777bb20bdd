// Stand-in: kinfoc report table PageReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class PageReport extends InfocTable<PageReport> {

    public PageReport setAction(int action) {
        return set("action", action);
    }
}
