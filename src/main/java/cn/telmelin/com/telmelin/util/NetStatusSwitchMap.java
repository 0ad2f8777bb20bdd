/*
 * Holds lookup tables that turn an enum constant's ordinal into a small case number: one table for
 * NET_STATUS, one for NET_STATUS.MOBILE_STATUS and one for NetWorkType. The static block fills
 * every table once when the class loads. A switch can then index a table by ordinal() and branch
 * on the stored number. Slots for constants not assigned here stay 0.
 */
package cn.telmelin.com.telmelin.util;

import cn.telmelin.com.telmelin.bean.NET_STATUS;

// Ordinal lookup tables for switches over the network status enums.
class NetStatusSwitchMap {
    /**
     * The table is sized by values().length, so every ordinal is a valid index: MOBILE maps to 1,
     * WIFI to 2 and NO to 3.
     */
    static final int[] $SwitchMap$cn$telmelin$com$telmelin$bean$NET_STATUS = new int[NET_STATUS.values().length];
    static final int[] $SwitchMap$cn$telmelin$com$telmelin$bean$NET_STATUS$MOBILE_STATUS;
    static final int[] $SwitchMap$cn$telmelin$com$telmelin$util$CommonUtil$NetWorkType;

    static {
        try {
            // Each assignment has its own try, so if a constant is absent from the enum at run
            // time, the NoSuchFieldError skips only that entry and the rest of the table still
            // fills.
            $SwitchMap$cn$telmelin$com$telmelin$bean$NET_STATUS[NET_STATUS.MOBILE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cn$telmelin$com$telmelin$bean$NET_STATUS[NET_STATUS.WIFI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cn$telmelin$com$telmelin$bean$NET_STATUS[NET_STATUS.NO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // The second and third tables are created inside the block because their final fields are
        // not assigned at declaration; the numbers for _2G, _3G and _4G run from 1 to 3.
        $SwitchMap$cn$telmelin$com$telmelin$bean$NET_STATUS$MOBILE_STATUS = new int[NET_STATUS.MOBILE_STATUS.values().length];
        try {
            $SwitchMap$cn$telmelin$com$telmelin$bean$NET_STATUS$MOBILE_STATUS[NET_STATUS.MOBILE_STATUS._2G.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cn$telmelin$com$telmelin$bean$NET_STATUS$MOBILE_STATUS[NET_STATUS.MOBILE_STATUS._3G.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cn$telmelin$com$telmelin$bean$NET_STATUS$MOBILE_STATUS[NET_STATUS.MOBILE_STATUS._4G.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // NetWorkType numbers run in assignment order, from 1 for WIFI to 5 for NO.
        $SwitchMap$cn$telmelin$com$telmelin$util$CommonUtil$NetWorkType = new int[NetWorkType.values().length];
        try {
            $SwitchMap$cn$telmelin$com$telmelin$util$CommonUtil$NetWorkType[NetWorkType.WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cn$telmelin$com$telmelin$util$CommonUtil$NetWorkType[NetWorkType.MOB_2G.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cn$telmelin$com$telmelin$util$CommonUtil$NetWorkType[NetWorkType.MOB_3G.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cn$telmelin$com$telmelin$util$CommonUtil$NetWorkType[NetWorkType.MOB_4G.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cn$telmelin$com$telmelin$util$CommonUtil$NetWorkType[NetWorkType.NO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
