// Stand-in: kinfoc report table SpeedTestReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class SpeedTestReport extends InfocTable<SpeedTestReport> {

    public SpeedTestReport setSource(int source) {
        return set("source", source);
    }

    public SpeedTestReport setStatusCode(int statusCode) {
        return set("statusCode", statusCode);
    }

    public SpeedTestReport setAvgSpeed(int avgSpeed) {
        return set("avgSpeed", avgSpeed);
    }

    public SpeedTestReport setLag(short lag) {
        return set("lag", lag);
    }

    public SpeedTestReport setMaxSpeed(int maxSpeed) {
        return set("maxSpeed", maxSpeed);
    }

    public SpeedTestReport setTotal(int total) {
        return set("total", total);
    }

    public SpeedTestReport setDuration(int duration) {
        return set("duration", duration);
    }
}
