// Stand-in: kinfoc report table PageSourceReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class PageSourceReport extends InfocTable<PageSourceReport> {

    public PageSourceReport setSource(int source) {
        return set("source", source);
    }
}
