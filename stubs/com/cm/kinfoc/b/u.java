// Stand-in: kinfoc report table "u" (plain analytics stand-in; records its fields and logs them on c()).
package com.cm.kinfoc.b;

import com.cm.kinfoc.base.InfocTable;

public class u extends InfocTable<u> {

    public u c(String v) {
        return set("c", v);
    }

    public u d(String v) {
        return set("d", v);
    }

    public u a(int v) {
        return set("a", v);
    }

    public u b(int v) {
        return set("b", v);
    }

    /** Sends the row. */
    public void c() {
        report();
    }
}
