/*
 * Receives the call broadcast registered by BaseSimReader and passes its number and simid extras
 * to the owning reader's dialNumber, with slot 0 when simid is absent.
 */
package cn.telmelin.com.telmelin.calibrate.operator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CallReceiver extends BroadcastReceiver {
    final BaseSimReader owner;

    CallReceiver(BaseSimReader reader) {
        this.owner = reader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra("number");
        int slot = intent.getIntExtra("simid", 0);
        this.owner.dialNumber(context.getPackageName(), number, slot);
    }
}
