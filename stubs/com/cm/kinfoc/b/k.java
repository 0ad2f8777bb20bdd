// Stand-in: kinfoc report table "k" (plain analytics stand-in; records its fields and logs them on c()).
package com.cm.kinfoc.b;

import com.cm.kinfoc.base.InfocTable;

public class k extends InfocTable<k> {

    public k a(int v) {
        return set("a", v);
    }

    /** Sends the row. */
    public void c() {
        report();
    }
}
