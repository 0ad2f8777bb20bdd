/*
 * Dialog-style activity asking whether to disconnect the VPN. Outside touches and the back key are
 * ignored, so it closes only through its cancel and confirm buttons. On creation it clears the
 * stored start-VPN status, before the user has chosen.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import cn.telmelin.com.telmelin.util.FlowPrefs;

import com.cmcm.flowmonitor.R;

public class DisconnectVpnDialogActivity extends BaseActivity {


    @Override // cn.telmelin.com.telmelin.BaseActivity, android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_disconnect_vpn_dialog);
        initViews();
        // Runs on every creation, whichever button is pressed later.
        clearStartVpnStatus();
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    public void initViews() {
        // super.initViews() is not called, so no title bar views are looked up and the activity is
        // not registered as a VPN state listener.
        findViewById(R.id.cancel_btn).setOnClickListener(new DisconnectCancelListener(this));
        findViewById(R.id.sure_btn).setOnClickListener(new DisconnectConfirmListener(this));
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    protected void onBackAction() {
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    protected boolean showBackButton() {
        return false;
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    protected String getPageName() {
        return null;
    }


    private void clearStartVpnStatus() {
        FlowPrefs.setStartVpnStatus(this, false);
    }

    // The back key is swallowed so the dialog can only be closed by its buttons
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    public static void start(Context context, int source) {
        Intent intent = new Intent(context, DisconnectVpnDialogActivity.class);
        intent.putExtra(":source", source);
        // NEW_TASK lets callers pass a context that is not an activity, such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
