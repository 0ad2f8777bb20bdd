// Stand-in: kinfoc reporting client (plain analytics stand-in; logs the rows it is given).
package com.cm.kinfoc.base;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class InfocClient {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    static void report(String table, Map<String, Object> fields) {
        if (context != null) {
            Log.d("kinfoc", table + " " + fields);
        }
    }
}
