/*
 * Settings screen with three rows: data plan setup, notification toggle and floating window
 * toggle. Both switch icons start from FlowPrefs flags read in initViews, and each toggle click
 * flips its flag, reports it and redraws its icon. On MIUI, turning the float on first shows an
 * intro dialog and sets fromMiuiDialog, which the next onResume checks once. onResume also
 * rewrites the monthly total text each time the screen returns.
 */
package cn.telmelin.com.telmelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.notifications.Notifications;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.util.AnalyticsTracker;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.DeviceUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.widget.CommonDialog;

import com.cm.kinfoc.report.SetupPageReport;
import com.cmcm.flowmonitor.R;

public class SetupActivity extends BaseActivity implements View.OnClickListener {

    ImageView notiSwitchIcon, floatSwitchIcon;
    /**
     * Set by showMiuiIntroDialog and cleared by the next onResume, so the MIUI check runs only
     * once per dialog.
     */
    boolean fromMiuiDialog = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setup);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.flow_setup).setOnClickListener(this);
        findViewById(R.id.noti_setup).setOnClickListener(this);
        findViewById(R.id.float_setup).setOnClickListener(this);
        notiSwitchIcon = (ImageView) findViewById(R.id.noti_cb);
        floatSwitchIcon = (ImageView) findViewById(R.id.float_cb);

        setSwitchIcon(notiSwitchIcon, FlowPrefs.isNotificationShownFlag(GApplication.getAppContext()));
        setSwitchIcon(floatSwitchIcon, FlowPrefs.isFirewallShownFlag(GApplication.getAppContext()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.data_limit_edittext)).setText(String.format(GApplication.appContext.getString(R.string.month_total), CommonUtil.formatBytes(FlowPrefs.getMonthPackage(GApplication.getAppContext()))));
        // The flag is cleared before the check; the float is switched on here only if isMiui now
        // returns false.
        if (fromMiuiDialog) {
            fromMiuiDialog = false;
            if (!DeviceUtil.isMiui(GApplication.getAppContext())) {
                FlowPrefs.setFirewallShownAndReport(GApplication.getAppContext(), true);
                setSwitchIcon(floatSwitchIcon, true);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onBackAction() {
        finish();
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "Setup_View";
    }

    private void initData() {
        setTitleText(getResources().getString(R.string.setting));
    }

    /**
     * The page report is sent after the activity is started, with the same source value as the
     * extra.
     */
    public static void start(Activity parent, int source) {
        Intent intent = new Intent(parent, SetupActivity.class);
        intent.putExtra(":source", source);
        parent.startActivity(intent);
        new SetupPageReport().setSource(source).report();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flow_setup:
                FlowPrefs.getKinfocReporter().report((byte) 3);
                // Opens the plan setup with fixed arguments; no switch state on this screen
                // changes.
                FlowSetupActivity.startSetupWithoutSms(this, -1L, -1L, 1000, 3);
                break;
            case R.id.noti_setup:
                AnalyticsTracker.sendHit(this, "Click_Open_Notification");
                // Turning notifications off also cancels the normal notification. Turning them on
                // asks TestService for a notify-bar refresh when the net status is NO, or a full
                // UI refresh otherwise.
                if (FlowPrefs.isNotificationShownFlag(GApplication.getAppContext())) {
                    FlowPrefs.setNotificationShownAndReport(GApplication.getAppContext(), false);
                    setSwitchIcon(notiSwitchIcon, false);
                    Notifications.getInstance(GApplication.getAppContext()).cancelNotification(Notifications.normalNotifyId);
                } else {
                    FlowPrefs.setNotificationShownAndReport(GApplication.getAppContext(), true);
                    setSwitchIcon(notiSwitchIcon, true);
                    if (NET_STATUS.NO == GApplication.getNetStatus()) {
                        TestService.sendRefreshNotifyBar(GApplication.getAppContext());
                    } else {
                        TestService.sendUiRefresh(GApplication.getAppContext());
                    }
                }
                break;
            case R.id.float_setup:
                // Closing the float takes effect at once; opening it on MIUI only shows the dialog
                // and leaves the flag and icon unchanged here.
                if (FlowPrefs.isFirewallShownFlag(GApplication.getAppContext())) {
                    AnalyticsTracker.sendHit(this, "Click_Close_Float");
                    FlowPrefs.setFirewallShownAndReport(GApplication.getAppContext(), false);
                    setSwitchIcon(floatSwitchIcon, false);
                } else {
                    AnalyticsTracker.sendHit(this, "Click_Open_Float");
                    if (DeviceUtil.isMiui(GApplication.getAppContext())) {
                        showMiuiIntroDialog();
                    } else {
                        FlowPrefs.setFirewallShownAndReport(GApplication.getAppContext(), true);
                        setSwitchIcon(floatSwitchIcon, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setSwitchIcon(ImageView imageView, boolean isOn) {
        if (isOn) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.dm_switch_on));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.dm_switch_off));
        }
    }

    /**
     * The same layout id is inflated into view and given to CommonDialog, and both buttons are
     * looked up in view. fromMiuiDialog is set before the dialog shows, so the next onResume,
     * whatever causes it, runs the check.
     */
    private void showMiuiIntroDialog() {
        fromMiuiDialog = true;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_miui_intro
                , null);
        CommonDialog dlg = new CommonDialog(this, R.layout.dialog_miui_intro, view);

        View canceltBtn = view.findViewById(R.id.cancel_btn);
        canceltBtn.setOnClickListener(new SetupDismissListener(this, dlg));
        View allowBtn = view.findViewById(R.id.sure_btn);
        allowBtn.setOnClickListener(new SetupClearDataListener(this, dlg));
        dlg.show();

    }

}
