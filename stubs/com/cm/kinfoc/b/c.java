// Stand-in: kinfoc report table "c" (plain analytics stand-in; records its fields and logs them on c()).
package com.cm.kinfoc.b;

import com.cm.kinfoc.base.InfocTable;

public class c extends InfocTable<c> {

    /** Sends the row. */
    public void c() {
        report();
    }
}
