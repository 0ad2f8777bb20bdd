// Stand-in: kinfoc report table "m" (plain analytics stand-in; records its fields and logs them on c()).
package com.cm.kinfoc.b;

import com.cm.kinfoc.base.InfocTable;

public class m extends InfocTable<m> {

    public m a(boolean v) {
        return set("a", v);
    }

    /** Sends the row. */
    public void c() {
        report();
    }
}
