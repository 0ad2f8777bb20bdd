/*
 * Lazily builds one BaseSimReader under the class lock and returns it on later calls. It keeps the
 * application context when available, so the reader holds no activity.
 */
package cn.telmelin.com.telmelin.calibrate.operator;

import android.content.Context;

import cn.telmelin.com.telmelin.calibrate.location.OperatorInfo;

public class SimReaderFactory {
    private static OperatorInfo mInstance;

    public static final synchronized OperatorInfo getInstance(Context context) {

        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }

        if(mInstance == null) {
            mInstance = new BaseSimReader(context);
        }
        return mInstance;
    }
}
