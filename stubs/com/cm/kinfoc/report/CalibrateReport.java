// Stand-in: kinfoc report table CalibrateReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class CalibrateReport extends InfocTable<CalibrateReport> {

    public CalibrateReport setState(byte state) {
        return set("state", state);
    }

    public CalibrateReport setResult(byte result) {
        return set("result", result);
    }

    public CalibrateReport setQueryNumber(short queryNumber) {
        return set("queryNumber", queryNumber);
    }

    public CalibrateReport setQueryCode(String queryCode) {
        return set("queryCode", queryCode);
    }

    public CalibrateReport setDuration(short duration) {
        return set("duration", duration);
    }

    public CalibrateReport setRegion(String region) {
        return set("region", region);
    }
}
