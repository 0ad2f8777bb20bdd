// Stand-in: kinfoc report table LaunchSourceReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class LaunchSourceReport extends InfocTable<LaunchSourceReport> {

    public LaunchSourceReport setSource(int source) {
        return set("source", source);
    }
}
