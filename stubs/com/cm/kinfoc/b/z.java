// Stand-in: kinfoc report table "z" (plain analytics stand-in; records its fields and logs them on c()).
package com.cm.kinfoc.b;

import com.cm.kinfoc.base.InfocTable;

public class z extends InfocTable<z> {

    public z c(String v) {
        return set("c", v);
    }

    public z d(String v) {
        return set("d", v);
    }

    public z a(int v) {
        return set("a", v);
    }

    public z b(int v) {
        return set("b", v);
    }

    /** Sends the row. */
    public void c() {
        report();
    }
}
