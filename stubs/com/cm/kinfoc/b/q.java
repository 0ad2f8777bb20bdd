// Stand-in: kinfoc report table "q" (plain analytics stand-in; records its fields and logs them on c()).
package com.cm.kinfoc.b;

import com.cm.kinfoc.base.InfocTable;

public class q extends InfocTable<q> {

    public q c(String v) {
        return set("c", v);
    }

    /** Sends the row. */
    public void c() {
        report();
    }
}
