// Stand-in: kinfoc report table CardActionReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class CardActionReport extends InfocTable<CardActionReport> {

    public CardActionReport setCardType(byte cardType) {
        return set("cardType", cardType);
    }

    public CardActionReport setAction(byte action) {
        return set("action", action);
    }
}
