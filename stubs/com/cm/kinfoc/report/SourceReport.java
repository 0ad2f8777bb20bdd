// Stand-in: kinfoc report table SourceReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class SourceReport extends InfocTable<SourceReport> {

    public SourceReport setSource(int source) {
        return set("source", source);
    }
}
