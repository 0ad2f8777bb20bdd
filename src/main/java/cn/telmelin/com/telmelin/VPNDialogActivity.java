/*
 * Activity with no layout of its own that gets VPN consent and starts LocalVpnService. initViews
 * calls prepare: a non-null Intent means consent is needed, so a floating hint may appear and the
 * consent screen opens with request 1001. A null Intent starts the VPN at once. onActivityResult
 * for 1001 hides the hint; on OK it starts the VPN, resets notify state and records the start. The
 * activity finishes on either outcome.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import cn.telmelin.com.telmelin.notifications.Notifications;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.util.DisplayUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;
import cn.telmelin.com.telmelin.widget.FloatingHint;

import com.cm.kinfoc.report.VpnNotifyReport;

public class VPNDialogActivity extends BaseActivity {


    /**
     * Static, so one hint is shared across instances and outlives any single activity.
     * hideLoadingHint hides it and clears it.
     */
    private static FloatingHint loadingHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        // Only launches that came from a notification send this report.
        if (Notifications.getInstance(this).isFromNotification(getIntent())) {
           new VpnNotifyReport().setAction((byte) 2).setType((byte) 2).report();
        }
    }

    @Override
    public void initViews() {
        Intent intent = LocalVpnService.prepare(this);
        if (intent != null) {

            // The hint is created only while none exists; from Lollipop on it is created but not
            // shown here.
            if (loadingHint == null) {
                loadingHint = FloatingHint.makeText(getApplicationContext(), "", Long.MAX_VALUE);
                loadingHint.setPosition(Gravity.TOP, 0, DisplayUtil.dpToPx(getApplicationContext(), 40.0F));
                if (!GApplication.aboveLollipop) {
                    loadingHint.show(); //显示Toast
                }
            }


            startActivityForResult(intent, 1001);
        } else {
            // Consent was given before: nothing to ask, so start the VPN and close.
            LocalVpnService.startVpn(this);
            finish();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        reportEvent("VPNDialog_View_start");
    }


    @Override
    protected void onStop() {
        super.onStop();
        reportEvent("VPNDialog_View_stop");
    }

    /**
     * Empty body, so the back action does nothing on this screen.
     */
    @Override
    protected void onBackAction() {

    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected String getPageName() {
        // Returns null as the page name.
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1001) {
            hideLoadingHint();
            if (resultCode == RESULT_OK) {
                LocalVpnService.startVpn(this);
                // finish only schedules the end of the activity, so the steps after it still run
                // in this call.
                finish();
                // clear notification and reset the notify status
                FlowPrefs.setVpnNotifyTime(VPNDialogActivity.this, 0L);
                Intent iStop = new Intent(VPNDialogActivity.this, TestService.class);
                iStop.setAction(TestService.ACTION_CLEAR_NOTIFY);
                startService(iStop);

                reportEvent("Notify_Allow_ConnectVPN");
                FlowPrefs.markFirstStartVpn(VPNDialogActivity.this);

                FlowPrefs.setStartVpnStatus(this, true);

            } else {
                reportEvent("Notify_Deny_ConnectVPN");
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Static, so other classes can hide the hint; setting it to null lets the next initViews
     * create a new one.
     */
    public static void hideLoadingHint() {

        if (loadingHint != null) {
            loadingHint.hide();
            loadingHint = null;
        }
    }

    public static void start(Context context, int source) {
        Intent intent = new Intent(context,
                VPNDialogActivity.class);
        intent.putExtra(":source", source);
        // NEW_TASK lets a context that is not an Activity, such as a service, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
