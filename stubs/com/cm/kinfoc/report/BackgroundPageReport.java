// Stand-in: kinfoc report table BackgroundPageReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class BackgroundPageReport extends InfocTable<BackgroundPageReport> {

    public BackgroundPageReport setSource(byte source) {
        return set("source", source);
    }
}
