// Stand-in: kinfoc report table NotifyReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class NotifyReport extends InfocTable<NotifyReport> {

    public NotifyReport setAction(byte action) {
        return set("action", action);
    }

    public NotifyReport setPage(byte page) {
        return set("page", page);
    }
}
