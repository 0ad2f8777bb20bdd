/*
 * Drives a data usage main screen built from cards. Nine card layouts are inflated, a layout
 * controller chosen from preferences and the static special-mode flag places them, and each card
 * is then filled from preferences, background tasks, a local refresh broadcast and posted events.
 * onCreate must inflate, attach and then wire the cards in that order, because several lookups go
 * through the activity root. onResume reloads card data, month progress and the hint card each
 * time the screen comes forward. The month flow list feeds the steal card first and then the
 * firewall card, and both sort that same list in place.
 */
package cn.telmelin.com.telmelin;

import app.eventbus.model.Event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.flowmonitor.R;

import cn.telmelin.com.telmelin.event.AppSpeedEvent;
import cn.telmelin.com.telmelin.event.StatusChange;
import cn.telmelin.com.telmelin.event.TrafficDelta;
import cn.telmelin.com.telmelin.bean.AppIdentity;
import cn.telmelin.com.telmelin.bean.AppInfo;
import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.bean.UsageRange;
import cn.telmelin.com.telmelin.calibrate.cloud.CalibrateObserver;
import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;
import cn.telmelin.com.telmelin.notifications.Notifications;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.Main_DbHelper;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.ui.AppSpeedAdapter;
import cn.telmelin.com.telmelin.ui.SpeedTestActivity;
import cn.telmelin.com.telmelin.ui.vendor.HistoryListActivity;
import cn.telmelin.com.telmelin.util.AppVariant;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.DisplayUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.util.MessengerAppList;
import cn.telmelin.com.telmelin.util.NetworkUtils;
import cn.telmelin.com.telmelin.util.SignalMonitor;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;
import cn.telmelin.com.telmelin.widget.ArcProgress;
import cn.telmelin.com.telmelin.widget.CommonDialog;
import cn.telmelin.com.telmelin.widget.RLScrollView;
import cn.telmelin.com.telmelin.widget.WaveView;
import cn.telmelin.com.telmelin.wifi.WifiActivity;
import cn.telmelin.com.telmelin.wifi.WifiCheckManager;
import cn.telmelin.com.telmelin.wifi.WifiNetwork;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements OnClickListener for the setup button, the cycle and progress areas and the menu popup
 * items. Other cards get their own listener objects, each given this activity.
 */
public class MainActivity extends EventBaseFragmentActivity implements View.OnClickListener {

    private ImageView menuIcon;
    LinearLayout parentLayout;
    private ImageView signalIcon;

    PopupWindow menuPopup;
    TextView remainText;
    TextView remainUnitText;
    /**
     * Ratio of the package left to the package size, written by updateMonthProgress and
     * onActivityResult just before the wave state is shown.
     */
    float usagePercent;
    /**
     * Number part of the remaining amount, or of the amount over the package. It comes from
     * formatBytesParts, or is cut to whole MB from a setup result; showCalibratedWave and
     * showMonthOutFlow print it with remainUnit.
     */
    private float remainAmount;
    private String remainUnit;
    private ArcProgress arcProgress;
    WaveView waveView;
    private TextView setupBtn;
    private TextView remainLabel;
    private View totalLayout;
    private TextView monthTotal;
    private View cycleLayout;
    private View progressLayout;
    private TextView calibratingTxt;
    View consumeCard; //流量套餐卡片
    View firewallCard; //防火墙卡片
    private TextView firewallCount;
    private TextView denyAppCountTxt; //已拦截应用数目
    private TextView haveAppCount; //可拦截应用数目
    private View normalLayout; //正常防火墙布局
    private View denyAppLayout; //已拦截应用列表
    private View hintStartVpnLayout; //开启VPN提示
    private View denyAppView; //显示应用图标的界面
    private View startBtn; //开启VPN防火墙的btn
    private ImageView denyIcon1,denyIcon2,denyIcon3;

    View stealCard; //偷网卡片
    private ImageView stealIcon1,stealIcon2;
    private TextView stealName1,stealName2,stealFlow1,stealFlow2,stealFlowUnit1,stealFlowUnit2;
    private View stealBottomLayout,stealLayout,stealApp2Layout;
    private TextView stealText;
     /**
      * Passed to FireWallActivity together with flowDataList when the firewall item of the menu is
      * clicked.
      */
     long saveTotal;
     View appSpeedCard; //应用网速卡片
    private ListView speedListView;
    private View speedBlankView;
     /**
      * Gets a new item list on every AppSpeedEvent that carries at least one app.
      */
     AppSpeedAdapter speedAdapter;
    private TextView curNetworkSpeed; //现在网络和速度显示
    private TextView testSpeedValue;
    private TextView testSpeedHint;
    View hintCard; //提示设置卡片
    private TextView hintTxt1;
    private TextView hintTxt2;
    View testSpeedCard; //测速卡片
     View archiveCard; //成就卡片
     View shareWifiCard; //分享wifi卡片
    private TextView shareWifiHintTxt;
     View scanWifiCard; //搜索wifi卡片

    /**
     * Picked once in initViews. Its addViews places the inflated cards on screen before any
     * init*Views method runs.
     */
    private LayoutCallback cardController;

    /**
     * Maps card id to card name and is filled by recordVisibleCards. Because ids 1 to 9 are fixed
     * keys, a card seen many times is still one entry, and onDestroy sends one report per entry.
     */
    private HashMap<Integer, String> cardVisibility = new HashMap<Integer, String>();

    /**
     * Created in onCreate. onResume attaches a new level listener and onPause stops listening, so
     * signal updates arrive only while the screen is in front.
     */
    private SignalMonitor signalMonitor;

    private WifiManager wifiManager;
    private RLScrollView scrollView;

    /**
     * Scroll listener of the app speed list, attached in setupListAndTitle.
     */
    private AbsListView.OnScrollListener listScrollListener = new MainScrollListener(this);

    /**
     * True from onResume until onStop.
     */
    private boolean isVisible = false;

    /**
     * True from onResume until onPause. updateSpeed writes to views only while it is set, so
     * traffic events that arrive in the background are dropped.
     */
    private boolean isForeground = false;

    /**
     * Cleared by each showStealCard call and set again only when showGameCard fills the steal
     * card.
     */
    boolean isGameCardShown = false;

    /**
     * While set, the setup button shows a toast instead of starting calibration.
     */
    boolean isCalibrating = false;

    /**
     * Rebuilt on every onResume. onClick reports clicks through it with a click type: 1 for the
     * setup button, 5 for the cycle area.
     */
    com.cm.kinfoc.report.MainPageReport reporter = null;

    /**
     * Passed to FlowSetupActivity and to the setup-mode report. Both click paths in onClick set it
     * to 2 before use.
     */
    int flowMode = 0;

     double totalFlowRatio;

    /**
     * Lets the first onResume load card data directly; later resumes ask TestService for a UI
     * refresh instead.
     */
    boolean isFirstResume = true;

    /**
     * Sets the static isSpecialMode before starting, because initViews reads it during creation to
     * pick MainLayoutAppSpeedFirst. FLAG_ACTIVITY_NEW_TASK lets the caller be any Context, not
     * only an Activity.
     */
    public static void launch(Context activity, int source, boolean isSpecialMode) {
        MainActivity.isSpecialMode = isSpecialMode;
        Intent intent = new Intent(GApplication.appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putSource(intent, source);
        activity.startActivity(intent);
    }

    /**
     * Unlike launch, adds no FLAG_ACTIVITY_NEW_TASK and leaves isSpecialMode as it is. The screen
     * therefore opens in whatever layout the static flag already selects, and the caller starts
     * the intent itself.
     */
    public static Intent createIntent(Context activity, int source) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(":source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A start without a source is recorded as source 2. This runs before super.onCreate, so
        // the intent already carries a source when the base class starts.
        if(!getIntent().hasExtra(":source")) {
            getIntent().putExtra(":source", 2);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initUi inflates, attaches and wires every card and registers the refresh receiver, so
        // all view fields are set before anything below can touch them.
        initUi();
        wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);

        // Polling gets a different argument at each lifecycle step: -1 here, 5000 in onResume and
        // the no-argument form in onPause.
        TestService.startPolling(this, -1);

        // Global stats load on a plain background thread, so creation does not wait for them.
        new Thread(new LoadGlobalStatsRunnable(this)).start();

        // notificationShown is one of the conditions onResume checks before the
        // notification-driven setup path runs.
        notificationShown = false;

        signalMonitor = new SignalMonitor(this);
        // While firstLoad is set, showStealCard hides the whole steal card instead of showing the
        // blocked list; it is cleared once the steal list has been shown.
        firstLoad = true;
        TestService.sendGetMobileIfaceName(this);

        // The source tracker runs one second after creation, through delayHandler, on the main
        // thread.
        delayHandler.postDelayed(new MainSourceTracker(this), 1000);

    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

     /**
      * Static so that launch can set it before the activity exists. initViews reads it to pick the
      * layout, and onDestroy clears it so the next creation falls back to the normal choice.
      */
     private static boolean isSpecialMode = false;

     /**
      * Created on the main thread along with the activity, so runnables posted here run on the UI
      * thread.
      */
     Handler delayHandler = new Handler();

    /**
     * Called for each TrafficDelta event. totalDelta is formatted as bytes and shown with a /s
     * suffix after the network label, and the test speed card and wifi signal icon are refreshed
     * from the current connection.
     */
    public void updateSpeed(long totalDelta) {
        if(isForeground) {
            // Without a network, the speed line shows only the fixed app speed title.
            if(GApplication.isNoNetwork()) {
                curNetworkSpeed.setText(getString(R.string.app_speed));
            } else {
                curNetworkSpeed.setText(CommonUtil.getNetworkSpeedText(this) + "  " + CommonUtil.formatBytes(totalDelta) + "/s");
            }

            //设置测速卡片
            try{
                if(GApplication.isNoNetwork()) {
                    testSpeedValue.setText(getResources().getString(R.string.main_card_test_speed_no_network_txt));
                    testSpeedHint.setText(getString(R.string.main_card_test_speed_connect_network_hint_txt));
                    signalIcon.setVisibility(View.GONE);
                } else if(GApplication.isWifi()) {
                    testSpeedValue.setText(getResources().getString(R.string.main_card_test_speed_wifi_txt) + " " + CommonUtil.getWifiSsid(this));
                    testSpeedHint.setText(getString(R.string.main_card_test_speed_hint_txt));
                    signalIcon.setVisibility(View.VISIBLE);
                } else if(GApplication.isMobile()) {
                    testSpeedValue.setText(CommonUtil.getNetworkTypeText(this));
                    testSpeedHint.setText(getString(R.string.main_card_test_speed_hint_txt));
                    signalIcon.setVisibility(View.VISIBLE);
                }
            }catch (Exception ex){
                Logger.logDebug("main", "event error:" + Log.getStackTraceString(ex));
            }
            // Only wifi gets a level read here; for mobile the icon is left as it is.
            if (GApplication.isWifi()) {
                setSignalIcon(CommonUtil.getWifiSignalLevel(this), true);
            }
        }
    }

    /**
     * Order matters: setupListAndTitle uses scrollView, speedListView, guideLayout and the wifi
     * cards, all of which initViews must have found first.
     */
    private void initUi() {

        initViews();
        setupListAndTitle();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The popup is built first, so its item ids route to onClick from the start.
        initMenuPopup();

        menuIcon = (ImageView) findViewById(R.id.menu);
        findViewById(R.id.layout_menu).setOnClickListener(new MainMenuClickListener(this));
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        scrollView = (RLScrollView) findViewById(R.id.srcollview);
        scrollView.setOnScrollListener(new MainLayoutChangeListener(this));

        // Visible cards are first recorded one second after setup, once the cards have been laid
        // out.
        scrollView.postDelayed(new MainVisibleCardsRunnable(this), 1000);

        // Layout precedence: special mode first, then a steal card the user has not clicked yet,
        // then neither package nor calibration. MainLayoutDefault is used when none apply. The
        // choice must be made before inflateCards, which calls cardController.addViews.
        cardController = new MainLayoutDefault(this);
        // false means the steal card has not been clicked yet, which selects the steal-first
        // layout unless special mode is on.
        boolean firstClickStealCard = FlowPrefs.isFirstClickStealCard(this);//表示第一次点击小偷查封了多少个偷网软件
        if(isSpecialMode) {
            cardController = new MainLayoutAppSpeedFirst(this);
        } else if(!firstClickStealCard) {
            cardController = new MainLayoutStealFirst(this);
        } else if(!FlowPrefs.hasMonthPackage(this) && !FlowPrefs.isCalibrateStatus(this)) {
            cardController = new MainLayoutNoPlan(this);
        }
        // init cards.
        inflateCards();
        initCycleViews();
        initArchiveViews();
        initConsumeViews();
        initAppSpeedViews();
        initFirewallViews();
        initStealViews();
        initTestSpeedViews();
        initHintViews();
        initShareWifiViews();
        initScanWifiViews();
        initGuideViews();
    }

    /**
     * Each card that getLocalVisibleRect reports as at least partly on screen gets an entry.
     * Entries are never removed, so the map ends up holding every card seen during the activity's
     * life.
     */
    final void recordVisibleCards() {
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);

        if(archiveCard.getLocalVisibleRect(scrollBounds)) {
            cardVisibility.put(1, "archive_card");
        }

        if(consumeCard.getLocalVisibleRect(scrollBounds)) {
            cardVisibility.put(2, "consume_card");
        }

        if(testSpeedCard.getLocalVisibleRect(scrollBounds)) {
            cardVisibility.put(3, "testspeed_card");
        }

        if(firewallCard.getLocalVisibleRect(scrollBounds)) {
            cardVisibility.put(4, "firewall_card");
        }

        if(stealCard.getLocalVisibleRect(scrollBounds)) {
            cardVisibility.put(5, "steall_card");
        }

        if(appSpeedCard.getLocalVisibleRect(scrollBounds)) {
            cardVisibility.put(6, "speed_card");
        }

        if(hintCard.getLocalVisibleRect(scrollBounds)) {
            cardVisibility.put(7, "hint_setup_card");
        }

        if(shareWifiCard.getLocalVisibleRect(scrollBounds)) {
            cardVisibility.put(8, "share_wifi_card");
        }

        if(scanWifiCard.getLocalVisibleRect(scrollBounds)) {
            cardVisibility.put(9, "scan_wifi_card");
        }
    }

    /**
     * The cycle area, progress area and setup button all route to onClick, which tells them apart
     * by view id.
     */
    private void initCycleViews() {
        cycleLayout = findViewById(R.id.cycle_layout);
        cycleLayout.setOnClickListener(this);
        progressLayout = findViewById(R.id.progress_layout);
        progressLayout.setOnClickListener(this);
        calibratingTxt = (TextView) findViewById(R.id.calibrateing_txt);
        arcProgress = (ArcProgress) findViewById(R.id.wave_progress);
        arcProgress.setShowType(ArcProgress.ShowType.Wave);
        waveView = (WaveView) findViewById(R.id.wave_view);
        remainText = (TextView) findViewById(R.id.remain_text);
        remainUnitText = (TextView) findViewById(R.id.remain_text_endfix);
        remainLabel = (TextView) findViewById(R.id.remain_txt);
        totalLayout = findViewById(R.id.total_layout);
        setupBtn = (TextView) findViewById(R.id.setup_btn);
        setupBtn.setOnClickListener(this);
        monthTotal = (TextView) findViewById(R.id.month_total);
    }

    /**
     * Static so that the static refreshMonthTotal and refreshDayTotal can read them without an
     * instance.
     */
    static long monthBytes;
    static long dayBytes;
    /**
     * Static references to the consume card's text views. initConsumeViews rewrites them on every
     * creation, and the refresh methods skip writing while they are null.
     */
    private static TextView monthValue,monthUnit,dayValue,dayUnit;

    private void initConsumeViews() {
        monthValue = (TextView) consumeCard.findViewById(R.id.month_value);
        monthUnit = (TextView) consumeCard.findViewById(R.id.month_dal);
        dayValue = (TextView) consumeCard.findViewById(R.id.day_value);
        dayUnit = (TextView) consumeCard.findViewById(R.id.day_dal);

        // month_layout and day_layout are looked up from the activity root, so
        // cardController.addViews must already have attached the consume card.
        findViewById(R.id.month_layout).setOnClickListener(new MonthCardClickListener(this));

        findViewById(R.id.day_layout).setOnClickListener(new DayCardClickListener(this));
    }

    private void initStealViews() {
        stealIcon1 = (ImageView)stealCard.findViewById(R.id.icon1);
        stealIcon2 = (ImageView)stealCard.findViewById(R.id.icon2);
        stealName1 = (TextView)stealCard.findViewById(R.id.app_name1);
        stealName2 = (TextView)stealCard.findViewById(R.id.app_name2);

        stealFlow1 = (TextView)stealCard.findViewById(R.id.app_flow1);
        stealFlow2 = (TextView)stealCard.findViewById(R.id.app_flow2);
        stealFlowUnit1 = (TextView)stealCard.findViewById(R.id.app_flow1_unit);
        stealFlowUnit2 = (TextView)stealCard.findViewById(R.id.app_flow2_unit);

        stealLayout = stealCard.findViewById(R.id.steall_layout);
        stealApp2Layout = stealCard.findViewById(R.id.steall_app2_layout);
        stealBottomLayout = stealCard.findViewById(R.id.bottom_layout);
        stealText = (TextView)stealCard.findViewById(R.id.steall_text);
        // Only the bottom strip of the steal card is clickable.
        stealBottomLayout.setOnClickListener(new StealingCardClickListener(this));
    }

    private void initFirewallViews() {
        // firewallCount is filled in onResume with the number of uids in UidTable.
        firewallCount = (TextView)firewallCard.findViewById(R.id.firewall_count);

        firewallCard.findViewById(R.id.network_layout).setOnClickListener(new FirewallCardClickListener(this));

        // The normal, deny-app and start-VPN hint layouts are shown one at a time, by
        // showNormalFirewall, showDenyAppCard and showStartVpnHint.
        normalLayout = firewallCard.findViewById(R.id.normal_layout);
        denyAppLayout = firewallCard.findViewById(R.id.deny_app_layout);
        hintStartVpnLayout = firewallCard.findViewById(R.id.hint_startvpn_layout);

        denyAppView = firewallCard.findViewById(R.id.deny_app_view);
        denyAppCountTxt = (TextView)firewallCard.findViewById(R.id.deny_app_count_txt);
        haveAppCount = (TextView)firewallCard.findViewById(R.id.have_app_count);
        // Up to three icons, filled in descending total-flow order by showDenyAppCard.
        denyIcon1 = (ImageView)firewallCard.findViewById(R.id.app_icon1);
        denyIcon2 = (ImageView)firewallCard.findViewById(R.id.app_icon2);
        denyIcon3 = (ImageView)firewallCard.findViewById(R.id.app_icon3);
        startBtn = firewallCard.findViewById(R.id.start_btn);
        startBtn.setOnClickListener(new MainStartVpnClickListener(this));
    }

    private void initAppSpeedViews() {
        // updateAppSpeeds shows the list and hides the blank view once speeds arrive.
        speedListView = (ListView) appSpeedCard.findViewById(R.id.listview);
        speedBlankView = appSpeedCard.findViewById(R.id.blank_view);

        curNetworkSpeed = (TextView) appSpeedCard.findViewById(R.id.cur_network_speed);
    }

    /**
     * Sets the initial test speed card from the current connection. StatusChange events and
     * updateSpeed keep it current afterwards.
     */
    private void initTestSpeedViews() {
        // Looked up from the activity root, so the test speed card must already be attached.
        findViewById(R.id.test_speed_layout).setOnClickListener(new MainSpeedTestClickListener(this));
        testSpeedValue = (TextView) testSpeedCard.findViewById(R.id.content_txt1);
        testSpeedHint = (TextView) testSpeedCard.findViewById(R.id.content_txt2);
        signalIcon = (ImageView)testSpeedCard.findViewById(R.id.signal_img);
        // The network type text is the starting label in every state; StatusChange later swaps in
        // the wifi name or the no-network text.
        testSpeedValue.setText(CommonUtil.getNetworkTypeText(this));
        if(GApplication.isNoNetwork()) {
            testSpeedHint.setText(getString(R.string.main_card_test_speed_connect_network_hint_txt));
            signalIcon.setVisibility(View.GONE);
        } else {
            testSpeedHint.setText(getString(R.string.main_card_test_speed_hint_txt));
        }
        if (GApplication.isWifi()) {
            setSignalIcon(CommonUtil.getWifiSignalLevel(this), true);
        }
    }

    private void initHintViews() {
        hintCard.setOnClickListener(new MainSettingClickListener(this));
    }

    private void initShareWifiViews() {
        // The hint inserts the current SSID through the connect_wifi format string, and the wifi
        // branch of onEventPosted rebuilds it when the connection changes.
        shareWifiHintTxt = (TextView) shareWifiCard.findViewById(R.id.hint_txt1);
        String hintStr = String.format(getString(R.string.connect_wifi), CommonUtil.getWifiSsid(this));
        shareWifiHintTxt.setText(hintStr);
        shareWifiCard.findViewById(R.id.share_wifi_layout).setOnClickListener(new MainShareWifiClickListener(this));
    }

    private void initScanWifiViews() {
        scanWifiCard.findViewById(R.id.scan_wifi_layout).setOnClickListener(new MainScanClickListener(this));
    }

    TextView archiveTotalTxt;

    private void initArchiveViews() {
        archiveTotalTxt = (TextView) archiveCard.findViewById(R.id.steall_total_txt1);
        archiveCard.findViewById(R.id.steall_layout).setOnClickListener(new MainArchiveClickListener(this));
    }

    View guideLayout;
    private View guideRightNowBtn;

    private void initGuideViews() {
        guideLayout = findViewById(R.id.guide_layout);
        guideRightNowBtn = findViewById(R.id.right_now);
        // The right-now button of the guide overlay; setupListAndTitle shows or hides guideLayout
        // itself.
        guideRightNowBtn.setOnClickListener(new MainDrawerClickListener(this));
    }

    /**
     * Cards exist only after inflateCardLayouts. The controller then places them, and the hint
     * card is shown or hidden from the two preference flags.
     */
    private void inflateCards() {
        inflateCardLayouts();
        cardController.addViews();
        updateHintCard();
    }

    /**
     * Each card is inflated with a null parent, so it stays detached until the controller adds it.
     * The elapsed time for all nine inflations is logged.
     */
    private void inflateCardLayouts() {
        long mills = System.currentTimeMillis();
        consumeCard = LayoutInflater.from(this).inflate(R.layout.main_card_consume_layout, null);
        firewallCard = LayoutInflater.from(this).inflate(R.layout.main_card_firewall_layout, null);
        stealCard = LayoutInflater.from(this).inflate(R.layout.main_card_steall_layout, null);
        appSpeedCard = LayoutInflater.from(this).inflate(R.layout.main_card_appspeed_layout, null);
        hintCard = LayoutInflater.from(this).inflate(R.layout.main_card_hint_user_setting_layout, null);
        testSpeedCard = LayoutInflater.from(this).inflate(R.layout.main_card_test_speed_layout, null);
        archiveCard = LayoutInflater.from(this).inflate(R.layout.main_card_archievement_layout, null);
        shareWifiCard = LayoutInflater.from(this).inflate(R.layout.main_card_share_wifi_layout, null);
        scanWifiCard = LayoutInflater.from(this).inflate(R.layout.main_card_scan_wifi_layout, null);

        Logger.logDebug("main","time:"+(System.currentTimeMillis()-mills));
    }

    /**
     * Back on this screen does nothing in this override.
     */
    @Override
    protected void onBackAction() {

        return;
    }


    @Override
    protected boolean showBackButton() {
        return true;
    }

    private void onCalibrateStart() {
        return;
    }

    /**
     * Starts setup with the stored package size, the used amount and the current flowMode. The
     * 1000 passed here is the same request code onActivityResult checks.
     */
    private void openFlowSetup() {
        FlowSetupActivity.startSetupWithoutSms(this,

                FlowPrefs.getMonthPackage(this), FlowPrefs.getMonthFlowUsed(this), 1000, flowMode);
    }

    @Override
    protected String getPageName() {
        return "Main_View";
    }

    /**
     * Runs after initViews. It sets the title, may start the VPN, registers the refresh receiver,
     * attaches the speed adapter, shows the first-run guide and picks the share or scan wifi card.
     */
    private void setupListAndTitle() {
        setTitleText(getString(R.string.app_name));

        CommonUtil.startVpnIfNeeded(this);

        // Paired with unregisterFlowReceiver in onDestroy, so refresh broadcasts reach this screen
        // for its whole life, not just while it is resumed.
        registerFlowReceiver();
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        speedAdapter = new AppSpeedAdapter(this);
        // Resets the shared static scrolling flag before the list and its scroll listener are
        // attached.
        LoadApkImageView.isScrolling = false;
        speedListView.setAdapter(speedAdapter);
        speedListView.setOnScrollListener(listScrollListener);

        // The guide overlay stays visible until the splash flag is stored as shown.
        boolean isSplashShown = FlowPrefs.isSplashShown(this);
        if(!isSplashShown) {
            if(guideLayout != null) {
                guideLayout.setVisibility(View.VISIBLE);
            }
        } else {
        	guideLayout.setVisibility(View.GONE);
        }

        // Exactly one of the share and scan wifi cards is visible, depending on whether wifi is
        // connected; the StatusChange branch of onEventPosted keeps this in step.
        if(GApplication.isWifi()) {
            shareWifiCard.setVisibility(View.VISIBLE);
            scanWifiCard.setVisibility(View.GONE);
        } else {
            shareWifiCard.setVisibility(View.GONE);
            scanWifiCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entries that updateStealCount counts: the whole month list after showStealCard, or only the
     * game list after showGameCard.
     */
    ArrayList stealApps;

    /**
     * The last flow list handed to showStealCard; the firewall menu item passes it on.
     */
    ArrayList flowDataList;

    /**
     * A new archive load task starts on every resume.
     */
    private void loadAppData() {
         new MainArchiveLoadTask(this).execute();
    }

    BroadcastReceiver flowReceiver = null;

    /**
     * Listens on the application context's LocalBroadcastManager for the UI refresh action only,
     * so only broadcasts sent inside the process arrive.
     */
    private void registerFlowReceiver() {
        flowReceiver = new MainNetworkReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(TestService.ACTION_UI_REFRESH_DATA);
        LocalBroadcastManager.getInstance(GApplication.getAppContext()).registerReceiver(flowReceiver, filter);
    }

    private void unregisterFlowReceiver() {
        LocalBroadcastManager.getInstance(GApplication.getAppContext()).unregisterReceiver(flowReceiver);
    }

    /**
     * Each resume refreshes card data, the firewall count, month progress and the hint card,
     * reattaches the signal listener and reloads archive data.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isVisible = true;
        isForeground = true;

        if(isFirstResume) {
            loadCardData();
        } else {
        	TestService.sendUiRefresh(GApplication.getAppContext());
        }

        // Day-end processing is requested, and polling moves to 5000, each time the screen comes
        // forward.
        TestService.sendDayEnd(GApplication.getAppContext());
        TestService.startPolling(this, 5000);
        firewallCount.setText("" + UidTable.getInstance().getUids().size());

        // With a package or a calibration the month wave is shown; otherwise the setting-up state
        // is shown.
        if(FlowPrefs.hasMonthPackage(this) || FlowPrefs.isCalibrateStatus(this)) {
            updateMonthProgress();
        } else {
            showSetupingState();
        }
        reporter = new com.cm.kinfoc.report.MainPageReport();//数据上报
        isFirstResume = false;
        updateHintCard();
        // The setup path runs only when all six conditions hold: nothing shown yet, no package, no
        // successful calibration, opened from a notification, isCnBuild true, and a calibration
        // status other than 1. A calibrated state then opens flow setup; an uncalibrated one goes
        // to onCalibrateStart.
        if(!notificationShown
                && !FlowPrefs.hasMonthPackage(getApplication())
                && !FlowPrefs.isCalibrateSucceeded(getApplication())
                && Notifications.getInstance(getApplicationContext()).isFromNotification(getIntent())
                && AppVariant.isCnBuild()
                && CalibrateObserver.getInstance(this).getCalibrateStatus() != 1) {
			if (FlowPrefs.isCalibrateStatus(this)) {
				openFlowSetup();
			}else{
				onCalibrateStart();
			}
        }

        // onPause stops the monitor, so the listener must be set again on every resume.
        if (signalMonitor != null) {
            signalMonitor.setListener(new MainSignalLevelListener(this));
        }

        loadAppData();
    }

    //更新提示用户设置卡片，通知栏和浮窗都已开启时隐藏卡片
    private void updateHintCard(){
        boolean notification = FlowPrefs.isNotificationShownFlag(this);//通知栏
        boolean isFirewallFlag = FlowPrefs.isFirewallShownFlag(this); //浮窗
        if(notification&& isFirewallFlag){
            hintCard.setVisibility(View.GONE);
        }else{
            if(hintTxt1==null){
                hintTxt1 = (TextView) hintCard.findViewById(R.id.hint_txt1);
            }
            if(hintTxt2==null){
                hintTxt2 = (TextView) hintCard.findViewById(R.id.hint_txt2);
            }
            hintCard.setVisibility(View.VISIBLE);
            if(!notification&&isFirewallFlag){
                hintTxt1.setText(getString(R.string.main_card_hint_user_setting_txt1_no_notify));
                hintTxt2.setText(getString(R.string.main_card_hint_user_setting_txt2_no_notify));
            }else if(!isFirewallFlag&&notification){
                hintTxt1.setText(getString(R.string.main_card_hint_user_setting_txt1_no_float));
                hintTxt2.setText(getString(R.string.main_card_hint_user_setting_txt2_no_float));
            }else{
                hintTxt1.setText(getString(R.string.main_card_hint_user_setting_txt1));
                hintTxt2.setText(getString(R.string.main_card_hint_user_setting_txt2));
            }
        }
    }

     /**
      * monthLeft is the amount left of the package. A negative value means the package
      * has been overrun. Example: 300 MB left of 1000 MB gives usagePercent 0.3, and -200 MB shows
      * "200" in the out-of-flow state.
      */
     final void updateMonthProgress() {
        long monthPackage = FlowPrefs.getMonthPackage(this);
        FlowPrefs.getMonthFlowUsed(this);
        long monthLeft = FlowPrefs.getMtPkgLeft(this);
        monthTotal.setText(CommonUtil.formatBytes(monthPackage));
        boolean isOverFlow = false;
        // This is a floating-point division, so a package of 0 gives Infinity, or NaN when left is
        // also 0, rather than throwing.
        usagePercent = (float) ((double)monthLeft / monthPackage);

        // Also covers the case where package and left are both 0: the NaN from above becomes 1f.
        if(monthLeft == monthPackage) {
            usagePercent = 1f;
        }

        // Any negative amount left means the package is overrun, and the out-flow state is shown.
        if(monthLeft < 0) {
            isOverFlow = true;
        }
        try {
            // Math.abs makes an overrun show as a positive amount. The number part is parsed with
            // the default locale's NumberFormat; if that fails, remainAmount and remainUnit keep
            // their previous values.
            String[] values = CommonUtil.formatBytesParts(Math.abs(monthLeft), true);
            remainAmount = NumberFormat.getInstance().parse(values[0]).floatValue();
            remainUnit = values[1];
        } catch (Exception ex) {
            Logger.logDebug("main", "format size:" + ex.getMessage());
        }
        if(isOverFlow) {
            showMonthOutFlow();
        } else {
            showCalibratedWave();
        }
    }

    /**
     * Polling switches to the no-argument form, and speed updates stop because isForeground is
     * cleared.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TestService.startPolling(this);
        isForeground = false;

        if (signalMonitor != null) {
            signalMonitor.stopListening();
        }
    }

    /**
     * Called from the first onResume; later resumes rely on the TestService refresh request
     * instead.
     */
    final void loadCardData() {
        new MainLoadFlowListTask(this).execute();
        new TodayTotalTask(this).execute();
        new MonthTotalTask(this).execute();
    }

    /**
     * The calibration button is hidden when isCnBuild is false. The progress runnable is posted
     * 100 ms after the wave is made visible.
     */
    private void showCalibratedWave() {
            setupBtn.setText(getString(R.string.calibration_flow));
        remainLabel.setText(getString(R.string.this_month_remain));
        remainText.setTextColor(Color.WHITE);
        remainText.setText("" + remainAmount);
        remainUnitText.setText(remainUnit);
        setupBtn.setVisibility(View.VISIBLE);
        if(!AppVariant.isCnBuild()) {
            setupBtn.setVisibility(View.GONE);
        }
        arcProgress.setShowType(ArcProgress.ShowType.Wave);
        calibratingTxt.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        waveView.setVisibility(View.VISIBLE);

        waveView.postDelayed(new MainProgressRunnable(this), 100);

        totalLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Without a package, the center shows today's usage, and the wave and totals are hidden.
     */
    private void showSetupingState() {
        setupBtn.setText(getString(R.string.setuping_flow));
        remainLabel.setText(getString(R.string.today_used_flow));
        remainText.setTextColor(Color.WHITE);
        waveView.setVisibility(View.GONE);
        arcProgress.setShowType(ArcProgress.ShowType.Wave);
        calibratingTxt.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        totalLayout.setVisibility(View.GONE);
    }

    /**
     * The amount over the package is shown in a fixed ARGB color instead of white; the wave is
     * hidden and the totals are kept.
     */
    private void showMonthOutFlow() {
        setupBtn.setText(getString(R.string.calibration_flow));
        arcProgress.setShowType(ArcProgress.ShowType.Wave);
        remainLabel.setText(getString(R.string.month_out_flow));
        remainText.setText("" + remainAmount);
        remainUnitText.setText(remainUnit);
        remainText.setTextColor(0xFFFC7453);
        waveView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        calibratingTxt.setVisibility(View.GONE);
        totalLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each menu item dismisses the popup before starting its screen, and does so only when the
     * popup exists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When isCnBuild is true, this starts calibration unless one is already running, in
            // which case a toast is shown; otherwise it opens flow setup directly.
            case R.id.setup_btn:{
                reporter.setClickType(1).report();
                flowMode = 2;
                FlowPrefs.getKinfocReporter().setSetupMode((byte)flowMode);
                if(AppVariant.isCnBuild()) {
                    if (!isCalibrating) {
                        onCalibrateStart();
                    } else {
                        Toast.makeText(this,"正在校准中...",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    openFlowSetup();
                }
                reportEvent("Click_Setup_Btn");
            } break;
            case R.id.combo_setting_layout:
                if(menuPopup != null) {
                    menuPopup.dismiss();
                    SetupActivity.start(this, 3);
                }
                break;
            case R.id.white_list_layout:
                if(menuPopup != null) {
                    menuPopup.dismiss();
                    WhiteListActivity.start(this);
                }
                break;
            case R.id.menuCalibrate:
                if(menuPopup != null) {
                    menuPopup.dismiss();
                    Logger.logDebug("main", "click firewall~~");
                    FireWallActivity.start(this, this.flowDataList,this.saveTotal, 1);
                }
                break;
            case R.id.menuFeedback:
                if(menuPopup != null) {
                    menuPopup.dismiss();
                    FeedbackActivity.start(this, 1);
                }
                break;
            case R.id.menuAbout:
                if(menuPopup != null) {
                    menuPopup.dismiss();
                    AboutActivity.start(this, 1);
                }
                break;
            case R.id.runtime:
                HistoryListActivity.start(this);
                menuPopup.dismiss();
                break;
            case R.id.speed_test:
                SpeedTestActivity.start(this, 1);
                menuPopup.dismiss();
                break;
            // Traced through the branches, a stored package always opens MonthActivity. Without
            // one, a calibrated state opens flow setup, and an uncalibrated one starts calibration
            // when isCnBuild is true and opens flow setup otherwise.
            case R.id.cycle_layout:
            case R.id.progress_layout:
                reporter.setClickType(5).report();
                flowMode = 2;
                FlowPrefs.getKinfocReporter().setSetupMode((byte)flowMode);
                boolean isCalibrated = FlowPrefs.isCalibrateStatus(this);
                boolean hasPackage = FlowPrefs.hasMonthPackage(this);
                if(!isCalibrated) {
                    if(hasPackage) {
                        MonthActivity.start(this, 1);
                    } else {
                        if(AppVariant.isCnBuild()) {
                            onCalibrateStart();
                        } else {
                            openFlowSetup();
                        }
                    }
                } else {
                    if(!hasPackage) {
                        openFlowSetup();
                    } else {
                        MonthActivity.start(this, 1);
                    }
                }
                reportEvent("Click_Setup_Cicle");
                break;
        }
    }

    /**
     * Marks first start as done, drops the refresh receiver, clears special mode for the next
     * creation and sends one card-show report for each card recorded as visible.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        FlowPrefs.markFirstStart(this);

        unregisterFlowReceiver();

        isSpecialMode = false;

        for (Integer id : cardVisibility.keySet()) {
            // 记录卡片展示情况
            com.cm.kinfoc.report.CardShowReport logUtils = new com.cm.kinfoc.report.CardShowReport();
            logUtils.setCardId(id);
            logUtils.setCardName(cardVisibility.get(id));
            logUtils.report();
        }
    }

    /**
     * The popup is focusable, accepts touches outside and has no background, and its view takes
     * key and touch events through its own listeners. Five menu ids are wired to onClick here.
     */
    private void initMenuPopup() {
        // getSystemService with the layout inflater service name returns the inflater for this
        // context.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
        View popupview = layoutInflater.inflate(R.layout.main_menu_activity_cn_layout, null);

        menuPopup = new PopupWindow(popupview, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        menuPopup.setBackgroundDrawable(null);
        menuPopup.setAnimationStyle(R.style.menushow);
        menuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        popupview.setFocusableInTouchMode(true);


        popupview.setOnTouchListener(new MainPopupTouchListener(this));

        popupview.setOnKeyListener(new MainPopupKeyListener(this));
        menuPopup.update();

        popupview.findViewById(R.id.menuAbout).setOnClickListener(this);
        popupview.findViewById(R.id.menuFeedback).setOnClickListener(this);
        popupview.findViewById(R.id.menuCalibrate).setOnClickListener(this);

        popupview.findViewById(R.id.white_list_layout).setOnClickListener(this);

        popupview.findViewById(R.id.combo_setting_layout).setOnClickListener(this);
    }

    /**
     * Shows the popup at the window's top right, 10 dp in from the right and 36 dp down, converted
     * to pixels for the current display; the next call dismisses it.
     */
    final void toggleMenu() {
        if(menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            menuPopup.showAtLocation(menuIcon, Gravity.RIGHT | Gravity.TOP,
                    DisplayUtil.dpToPx(this, 10.0F), DisplayUtil.dpToPx(this, 36.0F));
        }
    }

    /**
     * Sums the rx, tx, wifi rx and wifi tx of entries that share a uid into the first entry seen
     * for that uid, changing that entry in place. Its other fields keep their values. Example: two
     * uid 1000 entries with rx 10 and 5 leave one entry with rx 15. The result follows HashMap
     * order, not input order.
     */
    ArrayList mergeByUid(ArrayList<FlowData> list) {
        ArrayList<FlowData> ret = new ArrayList<FlowData>();

        Map<Integer, FlowData> map = new HashMap<Integer, FlowData>();
        for(FlowData item : list) {
            if(map.containsKey(item.uid)) {
                FlowData mappedFlow = map.get(item.uid);
                mappedFlow.setRx(mappedFlow.getRx() + item.getRx());
                mappedFlow.setTx(mappedFlow.getTx() + item.getTx());
                mappedFlow.setWifiRxBytes(mappedFlow.getWifiRxBytes() + item.getWifiRxBytes());
                mappedFlow.setWifiTxBytes(mappedFlow.getWifiTxBytes() + item.getWifiTxBytes());
                map.put(item.uid, mappedFlow);
            } else {
                map.put(item.uid, item);
            }
        }

        ret.addAll(map.values());
        return ret;
    }

    /**
     * Four cases. With start-VPN status on, the first-start flag set and the VPN running, the deny
     * app card is shown; with the status on otherwise, the start hint is shown. With the status
     * off, the deny card is shown if the VPN runs and the normal layout if not.
     */
    private void updateFirewallCard(List flowDataList){
        if(FlowPrefs.isStartVpnStatus(this)){
            if(FlowPrefs.isFirstStartVpn(this)&& LocalVpnService.isRunning()){
                showDenyAppCard(flowDataList);
            }else{
                showStartVpnHint();
            }
        }else{
            if(LocalVpnService.isRunning()){
                showDenyAppCard(flowDataList);
            }else{
                showNormalFirewall();
            }
        }
    }

    /**
     * Counts stealApps entries of two kinds: those that may use mobile data, are not whitelisted
     * and used at least 512,000 mobile bytes, and those whose uid belongs to an ignored package
     * found in UidTable. Example: A, allowed with 600,000 bytes, counts; B, with 1,000 bytes,
     * counts only if its uid is an ignored package's.
     */
    private void updateStealCount(){
        List flow = buildPkgFlowList();
        HashMap hasuse = new HashMap<Integer,Integer>();
        for(int i=0;i<flow.size();i++){
            FlowData flowdata = (FlowData)flow.get(i);
            hasuse.put(flowdata.uid,flowdata.uid);//把走流量的app放进hashmap里面
        }
        int count = 0;
        for(int i = 0; i < stealApps.size(); i++) {
            FlowData data = (FlowData)stealApps.get(i);
            if(AppNetPolicyCache.getInstance().isMobileAllowed(data.uid)&& !AppNetPolicyCache.getInstance().isWhiteList(data.uid)&&data.getMobileBytes()>=512 * 1000) {
                count++;
            }else{
                if(hasuse.containsKey(data.uid)){
                    count++;
                }
            }
        }
        //屏蔽了多少款偷流量软件
        String num = "" + count;
        String shelterNum = String.format(getString(R.string.find_steall_app), num);
        stealText.setText(shelterNum);
        // A count of zero replaces the formatted count with a separate fixed text.
        if(count == 0) {
            stealText.setText(getString(R.string.already_steall_app));
        }

    }

    private void showNormalFirewall(){
        normalLayout.setVisibility(View.VISIBLE);
        denyAppLayout.setVisibility(View.GONE);
        hintStartVpnLayout.setVisibility(View.GONE);
    }

    private void showStartVpnHint(){
        hintStartVpnLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);
        denyAppLayout.setVisibility(View.GONE);
    }

    /**
     * Splits every uid in UidTable into denied (mobile not allowed) and allowed, and shows both
     * counts. It then shows icons for up to three allowed, non-messenger apps from flowDataList,
     * in descending total order.
     */
    private void showDenyAppCard(List flowDataList){
        Set<Integer> uids = UidTable.getInstance().getUids();
        List<Integer> allowUids = new ArrayList<Integer>();//允许流量请求的uid
        int denyCount = 0; //不允许流量请求的uid的数目
        for (int uid : uids) {
            if(!AppNetPolicyCache.getInstance().isMobileAllowed(uid)) {
                denyCount++;
            }else{
                allowUids.add(uid);
            }
        }
        //已经拦截多少应用
        String denyCountStr = getResources().getString(R.string.already_deny_many_app_network);
        denyAppCountTxt.setText(String.format(denyCountStr, "" + denyCount));

        //可以拦截多少应用
        String haveCountStr = getResources().getString(R.string.can_deny_many_app_network);
        haveAppCount.setText(String.format(haveCountStr, "" + allowUids.size()));


        denyAppLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);
        hintStartVpnLayout.setVisibility(View.GONE);

        List<Integer> appUids = new ArrayList<>();


        // Sorts the caller's list in place. Because loadAppHint calls this after showStealCard,
        // the shared flowDataList ends up ordered by total rather than by mobile bytes.
        Collections.sort(flowDataList, new FlowDataTotalDescComparator()); //根据流量大小排序
        for(FlowData flowData : (List<FlowData>)flowDataList) {
            // An app whose uid is allowed but has no entry in flowDataList never gets an icon.
            if(allowUids.contains(flowData.uid)) {
                if(MessengerAppList.isMessengerApp(UidTable.getInstance().getFirstPackageName(flowData.uid))) {
                    continue;
                }
                appUids.add(flowData.uid);
            }
        }
        // Zero is handled first, so the <= 1 branch means exactly one app and the <= 2 branch
        // exactly two.
        if(appUids.size() == 0){
            //没有走流量的程序直接不显示图标界面
            denyAppView.setVisibility(View.GONE);
        }else if(appUids.size() <=1){
            //显示一个图标的界面
            denyAppView.setVisibility(View.VISIBLE);
            denyIcon1.setVisibility(View.VISIBLE);
            denyIcon2.setVisibility(View.GONE);
            denyIcon3.setVisibility(View.GONE);

            AppIdentity app1Who = new AppIdentity();
            app1Who.uid = appUids.get(0);
            app1Who.pkg = UidTable.getInstance().getFirstPackageName(app1Who.uid);
            DisplayUtil.showAppIcon(this, denyIcon1, null, app1Who);
        }else if(appUids.size() <= 2){
            //显示两个图标的界面
            denyAppView.setVisibility(View.VISIBLE);
            denyIcon1.setVisibility(View.VISIBLE);
            denyIcon2.setVisibility(View.VISIBLE);
            denyIcon3.setVisibility(View.GONE);

            AppIdentity app1Who = new AppIdentity();
            app1Who.uid = appUids.get(0);
            app1Who.pkg = UidTable.getInstance().getFirstPackageName(app1Who.uid);
            AppIdentity app2Who = new AppIdentity();
            app2Who.uid = appUids.get(1);
            app2Who.pkg = UidTable.getInstance().getFirstPackageName(app2Who.uid);
            DisplayUtil.showAppIcon(this, denyIcon1, null, app1Who);
            DisplayUtil.showAppIcon(this, denyIcon2, null, app2Who);
        }else if(appUids.size() >= 3){
            //显示三个个图标的界面
            denyAppView.setVisibility(View.VISIBLE);
            denyIcon1.setVisibility(View.VISIBLE);
            denyIcon2.setVisibility(View.VISIBLE);
            denyIcon3.setVisibility(View.VISIBLE);

            AppIdentity app1Who = new AppIdentity();
            app1Who.uid = appUids.get(0);
            app1Who.pkg = UidTable.getInstance().getFirstPackageName(app1Who.uid);
            AppIdentity app2Who = new AppIdentity();
            app2Who.uid = appUids.get(1);
            app2Who.pkg = UidTable.getInstance().getFirstPackageName(app2Who.uid);
            AppIdentity app3Who = new AppIdentity();
            app3Who.uid = appUids.get(2);
            app3Who.pkg = UidTable.getInstance().getFirstPackageName(app3Who.uid);
            DisplayUtil.showAppIcon(this, denyIcon1, null, app1Who);
            DisplayUtil.showAppIcon(this, denyIcon2, null, app2Who);
            DisplayUtil.showAppIcon(this, denyIcon3, null, app3Who);
        }
    }

    /**
     * Orders the month's flow list by mobile bytes, largest first, as the steal card reads it.
     */
    final void sortFlowData(ArrayList flowDataList) {
        Collections.sort(flowDataList, new FlowDataMobileDescComparator());
    }

    /**
     * Fills the steal card and the firewall card from the month's flow list.
     */
    final void loadAppHint(ArrayList flowDataList) {
        showStealCard(flowDataList);
        updateFirewallCard(flowDataList);
    }

    private boolean firstLoad = false;

    /**
     * Decides what the steal card shows. Non-whitelisted entries that may use mobile data form
     * stealAppList, in mobile-bytes order. If ignored packages yield game entries and no app
     * reached 512,000 mobile bytes, the game card is shown. Otherwise an allowed app over the
     * threshold shows the steal list, heavy users that are all whitelisted or blocked show the
     * blocked list, and no heavy user hides the inner layouts.
     */
    private void showStealCard(ArrayList flowDataList) {
        stealCard.setVisibility(View.VISIBLE);
        isGameCardShown = false;

        ArrayList<FlowData> stealAppList = new ArrayList<FlowData>();
        // The list is kept in both fields and sorted in place, so the caller sees its list
        // reordered.
        this.flowDataList = flowDataList;
        stealApps = flowDataList;

        Collections.sort(flowDataList, new FlowDataMobileDescComparator());
        boolean hasGameEntry = false, anyOverThreshold = false;
        for(int i = 0; i < flowDataList.size(); i++) {
            FlowData data = (FlowData)flowDataList.get(i);
            if(!AppNetPolicyCache.getInstance().isWhiteList(data.uid) && AppNetPolicyCache.getInstance().isMobileAllowed(data.uid)) {
                stealAppList.add(data);
            }
        }
        // anyOverThreshold is set when any app in the full list, whitelisted or not, used at least
        // 512,000 mobile bytes.
        for(FlowData flowData:  (List<FlowData>)flowDataList) {
            if(flowData.getMobileBytes() >= 512*1000) {
                anyOverThreshold = true;
                break;
            }
        }
        // Maps uid to allowed entry and is used to copy byte counts onto the new entries from
        // buildPkgFlowList.
        HashMap hasmap = new HashMap<Integer,FlowData>();
        for(int i = 0; i < stealAppList.size(); i++) {
            hasmap.put(stealAppList.get(i).uid,stealAppList.get(i));
        }
        List<FlowData> list =buildPkgFlowList();
        ArrayList gameList = new ArrayList();
        for(FlowData flowData:  list) {
            if (!AppNetPolicyCache.getInstance().isWhiteList(flowData.uid) && AppNetPolicyCache.getInstance().isMobileAllowed(flowData.uid)) {
                gameList.add(flowData);
            }
            // The new entries carry only uid and package, so counts are copied from the matching
            // allowed entry. Entries in gameList are the same objects, so they get the counts too.
            if(hasmap.containsKey(flowData.uid)){
                flowData.setWifiRxBytes(((FlowData)hasmap.get(flowData.uid)).getWifiRxBytes());
                flowData.setWifiTxBytes(((FlowData)hasmap.get(flowData.uid)).getWifiTxBytes());
                flowData.setRx(((FlowData)hasmap.get(flowData.uid)).getRx());
                flowData.setTx(((FlowData)hasmap.get(flowData.uid)).getTx());
            }
        }
        if(gameList.size() > 0) {
            hasGameEntry = true;
        }
        if(hasGameEntry && !anyOverThreshold) {
            showGameCard(gameList);
            updateStealCount();
        } else {
            boolean hasMobilePackage = false;
            for(FlowData flowData:  stealAppList) {
                if(flowData.getMobileBytes() >= 512*1000) {
                    hasMobilePackage = true;
                    break;
                }
            }
            if(anyOverThreshold) {
                if(!hasMobilePackage) {
                    // firstLoad is cleared only in the steal-list branch, so until then this case
                    // hides the whole card.
                    if(firstLoad) {
                        stealCard.setVisibility(View.GONE);
                    } else {
                        showDenyAppList(flowDataList);
                    }

                    updateStealCount();
                } else {
                    showStealAppList(stealAppList);
                    updateStealCount();
                    firstLoad = false;
                }
            } else {
                // hideStealCard hides only the inner layouts; the card view itself stays visible
                // from the top of this method.
                hideStealCard();
                return;
            }
        }
    }

    /**
     * Shows the first entry's icon, name and mobile bytes. The second row appears only for a
     * second entry with at least 512,000 mobile bytes, so a second entry at 400,000 bytes leaves
     * one row. An empty list changes nothing.
     */
    private void showStealAppList(List list) {
        Logger.logDebug("main", "showStealApp...count:" + list.size());
        if(list.size() >= 1) {
            FlowData data = (FlowData) list.get(0);
            showStealCardChrome();
            DisplayUtil.showAppIcon(this, stealIcon1, stealName1, data);
            String[] flow_size = CommonUtil.formatBytesParts(data.getMobileBytes(), true);
            stealFlow1.setVisibility(View.VISIBLE);
            stealFlowUnit1.setVisibility(View.VISIBLE);
            stealFlow1.setText(flow_size[0]);
            stealFlowUnit1.setText(flow_size[1]);
            // Hidden first so that a second row from an earlier call does not linger when the list
            // has one entry.
            hideSecondAppRow();

            //if stolen app count >= 2, to show second row
            if(list.size() >= 2) {
                showSecondAppRow();
                FlowData data2 = (FlowData)list.get(1);
                long size = data2.getMobileBytes();
                if(size < 512*1000) {
                    hideSecondAppRow();
                } else {
                    DisplayUtil.showAppIcon(this, stealIcon2, stealName2, data2);
                    String[] _flow_size = CommonUtil.formatBytesParts(size, true);
                    stealFlow2.setText(_flow_size[0]);
                    stealFlowUnit2.setText(_flow_size[1]);
                }
            }
        }
    }

    /**
     * Same two-row shape as showStealAppList, but the already-denied label replaces the flow
     * numbers. The first entry is the largest mobile user in the sorted full list.
     */
    private void showDenyAppList(List list) {
        if(list.size() >= 1) {
            FlowData data = (FlowData) list.get(0);
            showStealCardChrome();
            DisplayUtil.showAppIcon(this, stealIcon1, stealName1, data);
            stealFlow1.setVisibility(View.VISIBLE);
            stealFlow1.setVisibility(View.GONE);
            stealFlowUnit1.setText(getString(R.string.already_deny_app));

            hideSecondAppRow();

            if(list.size() >= 2) {
                showSecondAppRow();
                FlowData data2 = (FlowData)list.get(1);
                if(data2.getMobileBytes() < 512*1000) {
                    hideSecondAppRow();
                } else {
                    DisplayUtil.showAppIcon(this, stealIcon2, stealName2, data2);
                    stealFlow2.setVisibility(View.GONE);
                    stealFlowUnit2.setText(getString(R.string.already_deny_app));
                }
            }
        }
    }

    /**
     * Fills up to two rows from gameList with the offline game label, and makes gameList the
     * stealApps that updateStealCount counts next.
     */
    private boolean showGameCard(ArrayList gameList) {
        Logger.logDebug("main", "showGameCard...");
        isGameCardShown = true;
        showStealCardChrome();

        if(gameList.size() > 0) {
            FlowData data = (FlowData)gameList.get(0);
            DisplayUtil.showAppIcon(this, stealIcon1, stealName1, data);
            stealFlow1.setVisibility(View.GONE);
            stealFlowUnit1.setText(getString(R.string.offline_game));
            hideSecondAppRow();
        }

        if(gameList.size() > 1) {
            showSecondAppRow();
            FlowData data2 = (FlowData)gameList.get(1);
            DisplayUtil.showAppIcon(this, stealIcon2, stealName2, data2);
            stealFlow2.setVisibility(View.GONE);
            stealFlowUnit2.setText(getString(R.string.offline_game));
        }

        stealApps = gameList;
        return true;
    }

    /**
     * Makes one new entry, holding only uid and package, for each ignored package that UidTable
     * knows. Two packages with one uid give two entries with the same uid.
     */
    private List buildPkgFlowList() {
        List list = new ArrayList();
        FlowData data;
        //把需要过滤流量的应用添加到list中
        for(String ignoredPackage : CommonUtil.ignoredPackages) {
            if(UidTable.getInstance().hasPackage(ignoredPackage)) {
                data = new FlowData();
                data.uid = UidTable.getInstance().getUid(ignoredPackage);
                data.pkg = ignoredPackage;
                list.add(data);
            }
        }

        return list;
    }

    /**
     * Restores the second row and each of its children.
     */
    private void showSecondAppRow() {
        stealApp2Layout.setVisibility(View.VISIBLE);
        stealIcon2.setVisibility(View.VISIBLE);
        stealName2.setVisibility(View.VISIBLE);
        stealFlow2.setVisibility(View.VISIBLE);
        stealFlowUnit2.setVisibility(View.VISIBLE);
    }

    /**
     * The row goes GONE while its children only go INVISIBLE, so showSecondAppRow must reset both
     * levels.
     */
    private void hideSecondAppRow() {
        stealApp2Layout.setVisibility(View.GONE);
        stealIcon2.setVisibility(View.INVISIBLE);
        stealName2.setVisibility(View.INVISIBLE);
        stealFlow2.setVisibility(View.INVISIBLE);
        stealFlowUnit2.setVisibility(View.INVISIBLE);
    }

    /**
     * Each call sends a card action report, so every refresh that fills the steal card reports
     * again.
     */
    private void showStealCardChrome() {
        stealLayout.setVisibility(View.VISIBLE);
        stealBottomLayout.setVisibility(View.VISIBLE);
        new com.cm.kinfoc.report.CardActionReport().setCardType((byte)4).setAction((byte)1).report();
    }

    private void hideStealCard() {
        stealLayout.setVisibility(View.GONE);
        stealBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Formats monthBytes even while the views are null. They stay null until a MainActivity has
     * run initConsumeViews, and from then on point at the newest instance's card.
     */
    static void refreshMonthTotal() {
        String[] values = CommonUtil.formatBytesParts(monthBytes, true);
        if(monthValue != null && monthUnit != null) {
            monthValue.setText(values[0]);
            monthUnit.setText(values[1]);
        }
    }

    /**
     * Same as refreshMonthTotal, but for dayBytes and the day views.
     */
    static void refreshDayTotal() {
        String[] values = CommonUtil.formatBytesParts(dayBytes, true);
        if(dayValue != null && dayUnit != null) {
            dayValue.setText(values[0]);
            dayUnit.setText(values[1]);
        }
    }

    /**
     * Builds the default cycle from endDay of this month to the day before endDay of the next
     * month, in CommonUtil's date encoding. If splitFlowByMonth returns any range for today, its
     * first range replaces the default.
     */
    final UsageRange computeMonthRange() {
        int currentMonth = Main_DbHelper.getMonth()+1;
        int endDay = FlowPrefs.getMonthEndDay(this);
        int nextMonth = CommonUtil.getNextMonth(currentMonth);
        int rangeStart = CommonUtil.encodeDate(currentMonth, endDay);
        int rangeEnd = CommonUtil.getPreviousDate(CommonUtil.encodeDate(nextMonth, endDay));
        int nowDate = CommonUtil.encodeDate(currentMonth, Main_DbHelper.getDayOfMonth());
        List<UsageRange> splitDays = CommonUtil.splitFlowByMonth(nowDate, nowDate, endDay);
        if(splitDays.size() > 0) {
            rangeStart = splitDays.get(0).start;
            rangeEnd = splitDays.get(0).end;
        }
        UsageRange range = new UsageRange();
        range.start = rangeStart;
        range.end = rangeEnd;

        return range;
    }

    /**
     * Handles the result of request 1000 from openFlowSetup. Float.MAX_VALUE marks a missing
     * extra, so both _remain and _total must be present; otherwise nothing is redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1000) {
            if(resultCode == RESULT_OK) {
                boolean isCalibrated = FlowPrefs.hasMonthPackage(this);

                if(isCalibrated) {

                    Float remainFloat = data.getFloatExtra("_remain", Float.MAX_VALUE);
                    Float totalFloat = data.getFloatExtra("_total", Float.MAX_VALUE);

                    if(totalFloat != Float.MAX_VALUE && remainFloat != Float.MAX_VALUE) {
                        //  assume pkg is MB
                        if(remainFloat < 0) {
                            // A negative remain means an overrun; its size is cut to whole MB, so
                            // -200.7 becomes 200.
                            remainAmount = Float.valueOf(Math.abs(remainFloat)).intValue();
                            remainUnit = "MB";
                            showMonthOutFlow();
                        } else {

                            // intValue truncates, so 300.9 remaining becomes 300 MB.
                            remainAmount = remainFloat.intValue();
                            remainUnit = "MB";

                            // Example: 300 remaining of 1000 total gives 0.3. When remaining
                            // equals total the ratio is forced to 1f, as in updateMonthProgress.
                            usagePercent = remainFloat / totalFloat;
                            if(remainFloat == totalFloat) {
                                usagePercent = 1f;
                            }

                            showCalibratedWave();
                        }
                    }
                } else {
                    // If there is still no package after setup, the setting-up state is shown.
                    showSetupingState();

                }
            }
        }
        // The base class sees every result, whether it was handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Three-way comparison of two longs with the same results as Long.compare: compare(3, 7) is
     * -1, and equal values give 0.
     */
    static int compare(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    /**
     * Handles three event types. App speeds fill or hide the speed card, a status change redraws
     * the test speed text, signal icon and wifi cards, and a traffic delta goes to updateSpeed.
     */
    @Override
    protected void onEventPosted(Event event) {

        if(event instanceof AppSpeedEvent) {
            // At most the top five apps; a null or empty result hides the whole speed card.
            List list = ((AppSpeedEvent) event).topApps(5);
            if (list == null || list.size() == 0) {
                appSpeedCard.setVisibility(View.GONE);
            } else {
                updateAppSpeeds(list);
            }
        } else if(event instanceof StatusChange) {
            //添加测速和wifi分享的判断。
            try{
                if(GApplication.isNoNetwork()) {
                    testSpeedValue.setText(getResources().getString(R.string.main_card_test_speed_no_network_txt));
                    testSpeedHint.setText(getString(R.string.main_card_test_speed_connect_network_hint_txt));
                    signalIcon.setVisibility(View.GONE);
                    shareWifiCard.setVisibility(View.GONE);
                    scanWifiCard.setVisibility(View.VISIBLE);
                } else if(GApplication.isWifi()) {
                    testSpeedValue.setText(getResources().getString(R.string.main_card_test_speed_wifi_txt) + " " + CommonUtil.getWifiSsid(this));
                    testSpeedHint.setText(getString(R.string.main_card_test_speed_hint_txt));
                    signalIcon.setVisibility(View.VISIBLE);
                    // A fixed level of 5 is passed, which setSignalIcon treats as strong. Levels
                    // read through CommonUtil.getWifiSignalLevel are used in updateSpeed and
                    // initTestSpeedViews.
                    setSignalIcon(5, true);
                    shareWifiCard.setVisibility(View.VISIBLE);
                    scanWifiCard.setVisibility(View.GONE);
                    String hintStr = String.format(getString(R.string.connect_wifi), CommonUtil.getWifiSsid(this));
                    shareWifiHintTxt.setText(hintStr);
                } else if(GApplication.isMobile()) {
                    testSpeedValue.setText(CommonUtil.getNetworkTypeText(this));
                    testSpeedHint.setText(getString(R.string.main_card_test_speed_hint_txt));
                    setSignalIcon(5, false);
                    signalIcon.setVisibility(View.VISIBLE);
                    shareWifiCard.setVisibility(View.GONE);
                    scanWifiCard.setVisibility(View.VISIBLE);
                }
            }catch (Exception ex){
                Logger.logDebug("main", "event error:" + Log.getStackTraceString(ex));
            }
        }else if(event instanceof TrafficDelta) {
            long totalDelta = ((TrafficDelta)event).delta();
            updateSpeed(totalDelta);
        }
    }

    /**
     * Levels 4 and up pick the strong drawable and lower levels the weak one; isWifi chooses
     * between the wifi and cellular sets. Example: level 3 on wifi gives the weak wifi icon.
     */
    void setSignalIcon(int wifiSignal, boolean isWifi) {

        if(isWifi) {
            if(wifiSignal >= 4) {
                this.signalIcon.setImageResource(R.drawable.dm_wifi_qiang);
            } else {
                this.signalIcon.setImageResource(R.drawable.dm_wifi_ruo);
            }
        } else {
            if(wifiSignal >= 4) {
                this.signalIcon.setImageResource(R.drawable.dm_xinhao_qiang);
            } else {
                this.signalIcon.setImageResource(R.drawable.dm_xinhao_ruo);
            }
        }
    }

    /**
     * Turns each UidTrafficData into an AppInfo row. The package and label come from UidTable, the
     * speed is truncated to a long, and apps denied mobile data show 0. The number and unit from
     * formatBytesParts are stored in the versionName and category fields.
     */
    private void updateAppSpeeds(List list){
        ArrayList<AppInfo> speedList = new ArrayList<AppInfo>();
        AppInfo appInfo;
        for(UidTrafficData data: (List<UidTrafficData>)list) {
            appInfo = new AppInfo();
            appInfo.uid = data.uid;
            appInfo.pkg = UidTable.getInstance().getFirstPackageName(appInfo.uid);
            appInfo.appName = UidTable.getInstance().getAppLabel(appInfo.pkg);
            long speed = new Double(data.getSpeed()).longValue();
            if(!AppNetPolicyCache.getInstance().isMobileAllowed(data.uid)) {
                speed = 0;
            }

            String[] values = CommonUtil.formatBytesParts(speed, true);
            appInfo.versionName = values[0];
            appInfo.category = values[1];
            speedList.add(appInfo);
        }
        speedAdapter.setItems(speedList);

        appSpeedCard.setVisibility(View.VISIBLE);
        speedBlankView.setVisibility(View.GONE);
        speedListView.setVisibility(View.VISIBLE);
    }

    /**
     * A one-button dialog whose left button runs a dismiss listener.
     */
    private void showWifiShareDialog(String message){
        CommonDialog dialog = new CommonDialog(this);
        dialog.setLeftListener(new MainDismissDialogListener(this));
        dialog.setMessage(message);
        dialog.setTitle(getResources().getString(R.string.wifi_share_title));
        dialog.setLeftText(getString(R.string.dialog_btn));
        dialog.show();
    }

    boolean notificationShown = false;

    /**
     * Acts only on wifi: it matches the current SSID, with quotes stripped, against saved
     * configurations. An open network (security type 0) shows the no-password dialog. A secured
     * one opens WifiActivity when WifiCheckManager's flag is set for its SSID, and shows the
     * not-supported dialog otherwise. Null connection info or a null saved list skips all of this,
     * and every matching configuration gets its own outcome.
     */
    final void checkWifiShare() {
        boolean isWiFi = NetworkUtils.isWifiConnected(this);
        if(isWiFi) {
            WifiInfo info = wifiManager.getConnectionInfo();
            List<WifiConfiguration> lws = wifiManager.getConfiguredNetworks();
            if(lws != null && info != null){
                String ssid = WifiNetwork.stripQuotes(info.getSSID());
                for (WifiConfiguration cfg : lws) {
                    String nssid = WifiNetwork.getSsid(cfg);
                    if(nssid != null && nssid.equals(ssid)){
                        WifiNetwork network = new WifiNetwork(cfg);
                        //判断是否是开放式热点
                        if(network.securityType == 0){
                            showWifiShareDialog(getResources().getString(R.string.wifi_share_no_password));
                        }else{
                            if(WifiCheckManager.getInstance().getFlag(network.ssid)){
                                WifiActivity.start(this);
                            }else{
                                showWifiShareDialog(getResources().getString(R.string.wifi_share_not_support));
                            }
                        }
                    }
                }
            }
        }
    }
}
