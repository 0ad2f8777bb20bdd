// Stand-in: kinfoc report table MainPageReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class MainPageReport extends InfocTable<MainPageReport> {

    public MainPageReport setClickType(int clickType) {
        return set("clickType", clickType);
    }

    public MainPageReport setAction(int action) {
        return set("action", action);
    }
}
