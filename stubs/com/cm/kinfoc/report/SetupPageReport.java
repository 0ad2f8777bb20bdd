// Stand-in: kinfoc report table SetupPageReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class SetupPageReport extends InfocTable<SetupPageReport> {

    public SetupPageReport setSource(int source) {
        return set("source", source);
    }
}
