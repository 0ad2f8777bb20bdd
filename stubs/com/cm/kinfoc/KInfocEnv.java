// Stand-in: kinfoc environment values (mobile country and network codes of the current operator).
package com.cm.kinfoc;

import android.content.Context;
import android.telephony.TelephonyManager;

public class KInfocEnv {

    public static int getMcc(Context ctx) {
        String op = networkOperator(ctx);
        return op.length() >= 3 ? parse(op.substring(0, 3)) : 0;
    }

    public static int getMnc(Context ctx) {
        String op = networkOperator(ctx);
        return op.length() > 3 ? parse(op.substring(3)) : 0;
    }

    private static String networkOperator(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getNetworkOperator();
        return op == null ? "" : op;
    }

    private static int parse(String digits) {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
