// Stand-in: kinfoc report table SwitchTable (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.tables;

import com.cm.kinfoc.base.InfocTable;

public class SwitchTable extends InfocTable<SwitchTable> {

    public SwitchTable setSwitchType(byte switchType) {
        return set("switchType", switchType);
    }

    public SwitchTable setSwitchState(byte switchState) {
        return set("switchState", switchState);
    }
}
