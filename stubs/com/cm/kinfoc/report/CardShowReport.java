// Stand-in: kinfoc report table CardShowReport (plain analytics stand-in; records its fields and logs them on report()).
package com.cm.kinfoc.report;

import com.cm.kinfoc.base.InfocTable;

public class CardShowReport extends InfocTable<CardShowReport> {

    public CardShowReport setCardId(int cardId) {
        return set("cardId", cardId);
    }

    public CardShowReport setCardName(String cardName) {
        return set("cardName", cardName);
    }
}
