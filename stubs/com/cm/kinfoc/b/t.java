// Stand-in: kinfoc report table "t" (plain analytics stand-in; records its fields and logs them on c()).
package com.cm.kinfoc.b;

import com.cm.kinfoc.base.InfocTable;

public class t extends InfocTable<t> {

    public t b(byte v) {
        return set("b", v);
    }

    public t a(byte v) {
        return set("a", v);
    }

    /** Sends the row. */
    public void c() {
        report();
    }
}
