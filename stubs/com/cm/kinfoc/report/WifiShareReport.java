// Stand-in: kinfoc report table WifiShareReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class WifiShareReport extends InfocTable<WifiShareReport> {

    public WifiShareReport setEntry(int entry) {
        return set("entry", entry);
    }

    public WifiShareReport setResult(int result) {
        return set("result", result);
    }

    public WifiShareReport setFailReason(int failReason) {
        return set("failReason", failReason);
    }

    public WifiShareReport setAction(int action) {
        return set("action", action);
    }
}
