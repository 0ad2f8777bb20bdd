/*
 * Shared base for the app's screens. On create it reads and reports the ":source" extra, and on
 * start and stop it reports page events named after getPageName(). initViews() wires the common
 * title bar and registers the activity as a VPN state listener. startVpn() either starts the VPN
 * service at once or opens the system permission screen; the answer comes back through
 * onActivityResult() and is forwarded to onConnectResult() and the connect callback. One static
 * floating hint is shared by every instance, and in the code shown only dismissLoading() hides it.
 */
package cn.telmelin.com.telmelin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.telmelin.com.telmelin.notifications.Notifications;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.util.AnalyticsTracker;
import cn.telmelin.com.telmelin.util.DisplayUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;
import cn.telmelin.com.telmelin.vpn.core.VpnStateListener;
import cn.telmelin.com.telmelin.vpn.net.PortUidResolver;
import cn.telmelin.com.telmelin.widget.FloatingHint;

import com.cmcm.flowmonitor.R;

public abstract class BaseActivity extends FragmentActivity implements VpnStateListener {
    /**
     * Static, so one hint is shared by all activities. startVpn() creates it only when the
     * reference is null, and dismissLoading() hides it and clears the reference.
     */
    private static FloatingHint loadingDialog;
    protected OnRefreshListener connectCallback;
    private View rightImage;
    /**
     * Stays 0 unless the launching intent carries a ":source" extra.
     */
    protected int source = 0;
    private View backLayout;
    private View menuLayout;
    private TextView titleView;

    protected abstract String getPageName();

    protected abstract boolean showBackButton();

    protected abstract void onBackAction();

    protected void readSourceExtra() {
        Intent intent = getIntent();
        // A page source is reported only when the extra is present; an intent without it leaves
        // source at 0 and sends nothing.
        if (intent != null && intent.hasExtra(":source")) {
            source = intent.getIntExtra(":source", 0);
            new com.cm.kinfoc.report.PageSourceReport().setSource(source).report();
        }
    }

    public static void putSource(Intent intent, int source) {
        // Writes the same ":source" key that readSourceExtra() reads; the subclasses' static
        // start() helpers put that key directly.
        intent.putExtra(":source", source);
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readSourceExtra();
    }

    /**
     * Needs a layout with title, back_layout, layout_menu and right_img. A missing id leaves a
     * null view, and setVisibility then throws.
     */
    protected void initViews() {
        this.titleView = (TextView) findViewById(R.id.title);
        this.backLayout = findViewById(R.id.back_layout);
        this.menuLayout = findViewById(R.id.layout_menu);
        this.rightImage = findViewById(R.id.right_img);
        // With the back button shown, the menu is made visible and the back layout hidden;
        // otherwise the menu is hidden. If showMenu() returns true, the menu is made visible again
        // whichever branch ran.
        if (showBackButton()) {
            this.menuLayout.setVisibility(View.VISIBLE);
            this.backLayout.setVisibility(View.GONE);
        } else {
            this.menuLayout.setVisibility(View.GONE);
        }
        if (showMenu()) {
            this.menuLayout.setVisibility(View.VISIBLE);
        }
        // The click listener is attached even when the back layout has been hidden.
        this.backLayout.setOnClickListener(new BaseActivityClickListener(this));
        PortUidResolver.refreshCache();
        // From here on this activity receives onVpnStateChanged() calls.
        LocalVpnService.registerStateListener(this);
    }

    @Override // android.app.Activity
    public void setTitle(int title) {
        setTitleText(getString(title));
    }

    public void setTitleText(String title) {
        // Does nothing until initViews() has found the title view.
        if (this.titleView != null) {
            // A null or empty title falls back to the app name.
            if (TextUtils.isEmpty(title)) {
                this.titleView.setText(getResources().getString(R.string.app_name));
            } else {
                this.titleView.setText(title);
            }
        }
    }

    protected void setRightClickListener(View.OnClickListener listener) {
        // Must run after initViews(); before that call rightImage is null.
        this.rightImage.setVisibility(View.VISIBLE);
        this.rightImage.setOnClickListener(listener);
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onStart() {
        super.onStart();
        // Event names join the page name and a suffix, e.g. "Day_View_start" for DayActivity.
        reportEvent(getPageName() + "_start");
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onStop() {
        super.onStop();
        reportEvent(getPageName() + "_stop");
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
    }

    protected void reportEvent(String infocEvtId) {
        AnalyticsTracker.sendHit(this, infocEvtId);
    }

    protected boolean showMenu() {
        return false;
    }

    protected void onConnectResult(boolean conn) {
        // Only a successful connection refreshes the callback. The false value sent by
        // onVpnStateChanged() does nothing here, but subclasses can override this method.
        if (this.connectCallback != null && conn) {
            this.connectCallback.refresh();
        }
    }

    protected void onVpnDenied() {
    }

    public void setConnectCallback(OnRefreshListener connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1985 is the request code of the VPN permission dialog started in startVpn()
        if (requestCode == 1985) {
            // Any code other than RESULT_OK, including a cancelled dialog, counts as a denial.
            if (resultCode == RESULT_OK) {
                launchVpnService();
                onConnectResult(true);
                // After a grant, the stored VPN notify time is reset to 0 and
                // TestService.sendClearNotify() is sent. The connect report gets result 1 for an
                // allow and result 3 for a denial.
                FlowPrefs.setVpnNotifyTime(this, 0L);
                TestService.sendClearNotify(this);
                reportEvent("Normal_Allow_ConnectVPN");
                FlowPrefs.markFirstStartVpn(this);
                FlowPrefs.setStartVpnStatus(this, true);
                LocalVpnService.getConnectReport().setResult(1).report();
            } else {
                onVpnDenied();
                LocalVpnService.getConnectReport().setResult(3).report();
                reportEvent("Normal_Deny_ConnectVPN");
            }
            // Both outcomes remove the shared floating hint.
            dismissLoading();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override // cn.telmelin.com.telmelin.vpn.core.VpnStateListener
    public void onVpnStateChanged(String uuid, Boolean on, Boolean isFromUI) {
        // Off transitions are ignored. An on transition calls onConnectResult(false), which the
        // base class ignores.
        if (!on.booleanValue()) {
            return;
        }
        onConnectResult(false);
    }

    public void startVpn() {
        try {
            Intent prepareIntent = LocalVpnService.prepare(this);
            // A null result from prepare() means permission is already held, so the service starts
            // directly, with no hint and no permission screen.
            if (prepareIntent == null) {
                launchVpnService();
            } else {
                if (loadingDialog == null) {
                    // A duration of Long.MAX_VALUE keeps the hint up until dismissLoading() runs;
                    // it is placed at the top, 40 dp down.
                    loadingDialog = FloatingHint.makeText(getApplicationContext(), "", Long.MAX_VALUE);
                    loadingDialog.setPosition(Gravity.TOP,
                            0,
                            DisplayUtil.dpToPx(getApplicationContext(), 40.0f));
                    // The hint is created on every version but is shown only when
                    // GApplication.aboveLollipop is false.
                    if (!GApplication.aboveLollipop) {
                        loadingDialog.show();
                    }
                }

                // The answer arrives in onActivityResult() under the same request code.
                startActivityForResult(prepareIntent, 1985);
            }
        } catch (Exception e) {
            // Any exception from preparing or launching is reported as an event, and the hint is
            // removed.
            reportEvent("Start VPN ERROR");
            dismissLoading();
        }

    }

    private void launchVpnService() {
        LocalVpnService.startVpn(this);
        // The first match wins: an intent from a notification is tagged 1 even inside one of the
        // listed activities, and any other activity sets no source.
        if (Notifications.getInstance(GApplication.getAppContext()).isFromNotification(getIntent())) {
            LocalVpnService.getConnectReport().setSource(1);
        } else if (this instanceof BackgroundDataActivity) {
            LocalVpnService.getConnectReport().setSource(2);
        } else if (this instanceof FireWallActivity) {
            LocalVpnService.getConnectReport().setSource(3);
        } else if (this instanceof MonthAppDataActivity) {
            LocalVpnService.getConnectReport().setSource(4);
        }
    }

    public static void dismissLoading() {
        // Calling this when no hint exists does nothing.
        if (loadingDialog != null) {
            loadingDialog.hide();
            loadingDialog = null;
        }
    }
}
