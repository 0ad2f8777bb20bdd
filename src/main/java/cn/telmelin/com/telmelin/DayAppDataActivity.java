/*
 * Detail page for one app's traffic today: a stacked hourly bar chart of foreground and background
 * use, the total, the app icon and name, and a switch for the app's mobile-data access. start()
 * packs the uid, names and total into the intent. loadIntentData() fills the header from them,
 * reads the current policy from AppNetPolicyCache and starts DayAppDataLoadTask, and renderChart()
 * draws the bars. A successful connect reported to onConnectResult() flips the switch, saves the
 * policy and pushes it to TestService.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.AppIdentity;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.DisplayUtil;
import cn.telmelin.com.telmelin.widget.chart.data.BarChartData;
import cn.telmelin.com.telmelin.widget.chart.data.BarDataSet;
import cn.telmelin.com.telmelin.widget.chart.data.ChartEntry;
import cn.telmelin.com.telmelin.widget.chart.charts.LineBarChart;
import cn.telmelin.com.telmelin.widget.chart.components.XAxis.XAxisPosition;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.List;

public class DayAppDataActivity extends BaseActivity {
    LineBarChart chart;
    int uid;
    private ImageView iconView;
    private ImageView switchButton;
    private TextView appNameView;
    TextView flowValueView;
    TextView flowSuffixView;
    HorizontalScrollView scrollView;
    String appName;
    private View bottomLayout;

    /**
     * 1 means mobile data is allowed and 0 means blocked; this value is kept in step with the
     * switch image.
     */
    int switchState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_day_data);
        initViews();
        loadIntentData();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Replaces the back listener set by super.initViews(), so this line must come after that
        // call.
        findViewById(R.id.back_layout).setOnClickListener(new CloseActivityClickListener(this));
        this.iconView = (ImageView) findViewById(R.id.icon);
        this.switchButton = (ImageView) findViewById(R.id.switch_btn);
        this.appNameView = (TextView) findViewById(R.id.appname_txt);
        this.flowValueView = (TextView) findViewById(R.id.flow_value);
        this.flowSuffixView = (TextView) findViewById(R.id.flow_subfix);
        this.scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        this.bottomLayout = findViewById(R.id.bottom_layout);
        // Chart setup runs in initViews(), which onCreate() calls before loadIntentData() starts
        // the load task.
        setupChart();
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


    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.uid = intent.getIntExtra("uid", 0);
            this.appName = intent.getStringExtra("appname");
            // A uid of 0 or below, including a missing extra, is shown as an uninstalled app with
            // the bottom layout hidden.
            if (this.uid <= 0) {
                setTitleText(getString(R.string.uninstall_app_txt));
                bottomLayout.setVisibility(View.GONE);
            } else {
                setTitleText(this.appName);
                bottomLayout.setVisibility(View.VISIBLE);
            }
            // formatBytesParts() returns a value/suffix pair that is shown in two views; a missing
            // total shows as 0.
            String[] sizes = CommonUtil.formatBytesParts(intent.getLongExtra("_total", 0), true);
            this.flowValueView.setText(sizes[0]);
            this.flowSuffixView.setText(sizes[1]);
            AppIdentity app = new AppIdentity();
            app.uid = this.uid;
            app.pkg = UidTable.getInstance().getFirstPackageName(this.uid);
            DisplayUtil.showAppIcon(this, this.iconView, this.appNameView, app);
            boolean running = AppNetPolicyCache.getInstance().isMobileAllowed(this.uid);
            // switchState mirrors the cached policy: 1 when mobile data is allowed for this uid.
            this.switchState = running ? 1 : 0;
            updateSwitchImage(running);
            this.switchButton.setOnClickListener(new ToggleDayAppClickListener(this));
            new DayAppDataLoadTask(this).execute(new Void[0]);
        }
    }

    private void setupChart() {
        this.chart = (LineBarChart) findViewById(R.id.chart1);
        this.chart.setDescription("");
        this.chart.setMaxVisibleValueCount(60);
        this.chart.setDrawValuesForWholeStack(true);
        this.chart.setPinchZoom(false);
        this.chart.setDrawBarShadow(false);
        this.chart.setDrawValueAboveBar(false);
        this.chart.getAxisLeft().setValueFormatter(new ChartValueFormatter(this));
        this.chart.getAxisRight().setValueFormatter(new ChartValueFormatter(this));
        this.chart.getAxisRight().setEnabled(false);
        this.chart.setIsCurvePath(false);
        this.chart.getXAxis().setPosition(XAxisPosition.TOP);
    }

    void renderChart(List foregroundFlows, List backgroundFlow, List allHourFlows) {
        // foregroundFlows and backgroundFlow are read at the same index, so backgroundFlow needs
        // at least as many items. Each index becomes one stacked bar of two values, each
        // multiplied by 5000. The text labels come from allHourFlows, formatted by
        // formatBytesParts().
        ArrayList xVals = new ArrayList();
        // One label per hourly bar, "0:00" to "23:00".
        for (int i = 0; i < 24; i++) {
            // Each label is the hour number followed by the day_hour string; there are always 24
            // labels, whatever the data length.
            xVals.add(i + getString(R.string.day_hour));
        }
        ArrayList yVals1 = new ArrayList();
        for (int i = 0; i < foregroundFlows.size(); i++) {
            float val1 = ((Float) foregroundFlows.get(i)).floatValue() * 5000;
            float val2 = ((Float) backgroundFlow.get(i)).floatValue() * 5000;
            yVals1.add(new ChartEntry(new float[]{val1, val2}, i));
        }
        BarDataSet set1 = new BarDataSet(yVals1, "Statistics Vienna 2014");
        // One colour per stacked value, in the order val1, val2.
        set1.setColors(chartColors());
        ArrayList dataSets = new ArrayList();
        dataSets.add(set1);
        BarChartData data = new BarChartData(xVals, dataSets);
        data.setValueFormatter(new ChartValueFormatter(this));
        this.chart.setData(data);
        List strs = new ArrayList();
        for (int i = 0; i < allHourFlows.size(); i++) {
            strs.add(CommonUtil.formatBytesParts(((Long) allHourFlows.get(i)).longValue(), true));
        }
        this.chart.setValueList(strs);
        this.chart.invalidate();
        this.chart.setTouchEnabled(false);
        // The chart keeps its layout space but stays hidden.
        // ScrollToCurrentHourRunnable is posted 200 ms later.
        this.chart.setVisibility(View.INVISIBLE);
        this.scrollView.postDelayed(new ScrollToCurrentHourRunnable(this), 200);
    }

    private int[] chartColors() {
        return new int[]{-3942172, -13789974};
    }


    @Override
    protected void onConnectResult(boolean conn) {
        if (conn) {
            // 1 - state toggles between 0 and 1: 1 becomes 0 (blocked), and 0 becomes 1.
            this.switchState = 1 - this.switchState;
            updateSwitchImage(this.switchState == 1);
            // The cache, the toast and the service update all use the same flipped value.
            AppNetPolicyCache.getInstance().setMobileAllowed(this.uid, this.switchState == 1);
            CommonUtil.showNetworkToast(this.switchState == 1, this.appName);
            updateService();
        }
    }

    final void updateService() {
        // Sends the switch state twice, plus this uid's whitelist flag from the cache.
        TestService.startUpdateSwitchWhitelistData(this, this.switchState == 1, this.switchState == 1, AppNetPolicyCache.getInstance().isWhiteList(this.uid), this.uid);
    }

    void updateSwitchImage(boolean turnedOn) {
        if (turnedOn) {
            this.switchButton.setImageDrawable(getResources().getDrawable(R.drawable.dm_switch_on));
        } else {
            this.switchButton.setImageDrawable(getResources().getDrawable(R.drawable.dm_switch_off));
        }
    }

    public static void start(Context context, int uid, String pkg, String appName, long totalBytes, int source) {
        Intent intent = new Intent(context, DayAppDataActivity.class);
        intent.putExtra(":source", source);
        intent.putExtra("uid", uid);
        intent.putExtra("appname", appName);
        intent.putExtra("packagename", pkg);
        // totalBytes becomes the "_total" extra that loadIntentData() splits into the header value
        // and suffix.
        intent.putExtra("_total", totalBytes);
        context.startActivity(intent);
    }
}
