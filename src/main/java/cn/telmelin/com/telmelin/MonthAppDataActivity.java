/*
 * Shows one app's data usage over a month range taken from the launching Intent, with a switch for
 * whether the app may use mobile data. onCreate binds the views before loadIntentData reads the
 * extras, so the icon, switch and hint exist when they are filled. The switch starts from
 * AppNetPolicyCache. A successful connect result flips it, updates the cache and image, shows a
 * toast and saves on a new thread. The rows load in MonthAppDataLoadTask.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.AppIdentity;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.ui.AppDataAdapter;
import cn.telmelin.com.telmelin.ui.FlowAdapter;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.DisplayUtil;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;

//月流量的应用界面
public class MonthAppDataActivity extends BaseActivity {

    private ImageView appIcon;
    private ImageView switchButton;
    private TextView hintText;

    /**
     * curMonth, startDate and endDate come from the extras and are 0 when the extras are missing.
     */
    private int curMonth;
    int startDate;
    int endDate;
    String appName;
    /**
     * uid is 0 when the extra is missing, and any value of 0 or below is treated as an uninstalled
     * app.
     */
    int uid;
    private ListView listView = null;
    AppDataAdapter adapter = null;
    // flag indicate whether current app can access internet,
    // 0 for can not used background data, 1 for used background data
    int switchState = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_month_app_data);
        initViews();

        loadIntentData();
    }

    @Override
    public void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.back_layout).setOnClickListener(new MonthAppDataCloseListener(this));
        appIcon = (ImageView) findViewById(R.id.icon);
        switchButton = (ImageView) findViewById(R.id.switch_btn);
        hintText = (TextView) findViewById(R.id.hint_txt);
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
        return "AppData_View";
    }

    private void loadIntentData(){
        Intent intent = getIntent();
        // Without an Intent, nothing is filled in and adapter stays null.
        if(intent != null){
            uid = intent.getIntExtra("uid", 0);
            appName = intent.getStringExtra("appname");
            // For an uninstalled app (uid 0 or below), the title and hint both show the uninstall
            // text and the switch is hidden, so it cannot be toggled.
            if(uid<=0){
                setTitleText(getString(R.string.uninstall_app_txt));
                switchButton.setVisibility(View.GONE);
                hintText.setText(getString(R.string.uninstall_app_txt));
            }else {
                setTitleText(appName);
                switchButton.setVisibility(View.VISIBLE);
                hintText.setText(getString(R.string.background_data_used_hint));
            }
            curMonth = intent.getIntExtra("_curmonth", 0);
            startDate = intent.getIntExtra("_startdate", 0);
            endDate = intent.getIntExtra("_enddate", 0);
            String packageName = intent.getStringExtra("packagename");
            AppIdentity app = new AppIdentity();
            app.uid = uid;
            app.pkg = packageName;
            DisplayUtil.showAppIcon(this,appIcon,null,app);
            // switchState mirrors the cache: 1 when mobile data is allowed, 0 otherwise.
            boolean isAllowed =  AppNetPolicyCache.getInstance().isMobileAllowed(uid);
            switchState = isAllowed ? 1 : 0;
            updateSwitchImage(isAllowed);
            switchButton.setOnClickListener(new MonthAppDataToggleListener(this));
            // load the app's data in the background
            new MonthAppDataLoadTask(this).execute();
            adapter = new AppDataAdapter(this,new ArrayList<>());
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onConnectResult(boolean connected) {
        if (connected) {
            // 1 - switchState toggles between 1 and 0; when connected is false, the switch, the
            // cache and the saved state all stay as they were.
            switchState = 1 - switchState;
            updateSwitchImage(switchState == 1);
            AppNetPolicyCache.getInstance().setMobileAllowed(uid, switchState == 1);
            CommonUtil.showNetworkToast(switchState == 1,appName);
            saveSwitchState();
        }
    }

    /**
     * Each call starts a new thread running SaveAppNetWorkRunnable, so the save happens off the UI
     * thread.
     */
    final void saveSwitchState() {
        (new Thread(new SaveAppNetWorkRunnable(this))).start();
    }

    /**
     * The image is set from the boolean alone; callers keep switchState in step with it.
     */
    void updateSwitchImage(boolean isOn) {
        if (isOn) {
            switchButton.setImageDrawable(getResources().getDrawable(R.drawable.dm_switch_on));
        } else {
            switchButton.setImageDrawable(getResources().getDrawable(R.drawable.dm_switch_off));
        }
    }

    /**
     * Builds a short month name plus a two-digit day: a value whose month is 3 and day is 7 gives
     * the name at index 2, then a space, then "07".
     */
    String formatMonth(int monthDay) {
        String text = "";
        int month = CommonUtil.extractMonth(monthDay);
        if (month >= 0 || month <= 12) {
            text += CommonUtil.getShortMonthName(month - 1) + " ";
        } else {
            return "";
        }

        int day = CommonUtil.extractDay(monthDay);
        // Days below 10 get a leading zero, so day 7 becomes "07" and day 12 stays "12".
        if (day < 10) {
            text += "0";
        }
        text += day;

        return text;
    }


    /**
     * The extra keys here must match the ones read in loadIntentData.
     */
    public static void start(Context context, int uid, String pkg, String appname, FlowAdapter.ViewType viewType, int curMonth, int startDate, int endDate, int source) {
        Intent intent = new Intent(context, MonthAppDataActivity.class);
        intent.putExtra(":source", source);
        intent.putExtra("uid", uid);
        intent.putExtra("appname", appname);
        intent.putExtra("packagename", pkg);
        intent.putExtra("view_type", viewType);
        intent.putExtra("_curmonth", curMonth);
        intent.putExtra("_startdate", startDate);
        intent.putExtra("_enddate", endDate);
        context.startActivity(intent);
    }
}
