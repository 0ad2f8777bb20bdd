/*
 * Cancel handler: a click only finishes the disconnect dialog activity and starts nothing else.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

class DisconnectCancelListener implements View.OnClickListener {

    final DisconnectVpnDialogActivity activity;

    DisconnectCancelListener( DisconnectVpnDialogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
