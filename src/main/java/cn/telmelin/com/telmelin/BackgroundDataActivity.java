/*
 * Shows the apps that used mobile data in the background, built from a FlowData list passed in the
 * intent, and lets the user cut their mobile access one app at a time or all at once.
 * loadIntentData sets a byte threshold from the "_type" extra, fills the header totals and starts
 * AppDataLoadTask. buildAppList merges the app network rows with the flow list and filters them by
 * that threshold or by game mode, and arrangeSections sorts the rows and inserts section header
 * rows. Denying needs the local VPN, and onConnectResult may then deny all. Page visits are
 * reported on create, and each qualifying app on destroy.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;
import cn.telmelin.com.telmelin.notifications.Notifications;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.ui.DataChangeListener;
import cn.telmelin.com.telmelin.ui.FireWallDataAdapter;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.DisplayUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;
import cn.telmelin.com.telmelin.widget.PinnedSectionListView;

import com.cm.kinfoc.report.BackgroundAppReport;
import com.cm.kinfoc.report.BackgroundPageReport;
import com.cm.kinfoc.report.NotifyReport;
import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*显示后台流量数据 Activity*/
public class BackgroundDataActivity extends BaseActivity implements DataChangeListener{
    PinnedSectionListView listView = null;
    FireWallDataAdapter adapter = null;
    PopupWindow menuPopup;
    TextView oneKeyText;
    private View headerImage;
    private TextView countText, headerTitle, headerSubtitle, totalText;
    private ImageView menuButton;
    private  boolean isGame=false;//判断是否为游戏加速flag
    private View startVpnLayout, bottomLayout;

    /**
     * The parcelable FlowData list from the "_list" extra; when the intent carries none it is
     * null, which skips the totals, the flow merge and the destroy reports.
     */
    private ArrayList flowDataList;
    /**
     * A result for this request code reloads everything through loadIntentData.
     */
    final int listRequestCode = 1000;
    private long threshold = 0;//显示数据流量下限
    /**
     * Selects the threshold: 1 is 1000 KB, 2 is 500 KB, 3 keeps everything; it stays 2 when the
     * intent has no "_type", as with game intents.
     */
    private int type = 2;
    private AbsListView.OnScrollListener scrollListener = new BackgroundDataScrollListener(this);
    private View listHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_background_data);
        initViews();
        loadIntentData();
        // An entry from the notification is reported, and its time and a mark are stored in
        // FlowPrefs.
        if (Notifications.getInstance(this).isFromNotification(getIntent())) {
            new NotifyReport().setAction((byte) 1).setPage((byte) 2).report();
            FlowPrefs.setNcdtIn(BackgroundDataActivity.this, System.currentTimeMillis());
            FlowPrefs.markNcdtIns(BackgroundDataActivity.this);
        }
        new BackgroundPageReport().setSource((byte) getIntent().getIntExtra(":source", 0)).report();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flowDataList != null) {
            Intent intent = getIntent();
            byte result;
            // 1 when the screen was opened from the notification, 2 otherwise.
            result = (byte) (Notifications.getInstance(BackgroundDataActivity.this).isFromNotification(intent) ? 1 : 2);
            for (int i = 0; i < flowDataList.size(); i++) {
                FlowData flowData = (FlowData) flowDataList.get(i);
                // These are the same limits loadIntentData applies, so only apps that counted
                // toward the shown total are reported.
                if (type == 2 && flowData.getFlowData() >= 500 * 1024
                        || type == 1 && flowData.getFlowData() >= 1000 * 1024
                        || type == 3) {
                    String pkg = UidTable.getInstance().getFirstPackageName(flowData.uid);
                    // Status 2 means mobile data allowed, 3 whitelisted, 1 neither; the mobile
                    // check wins when both hold.
                    byte statu = (byte) (AppNetPolicyCache.getInstance().isMobileAllowed(flowData.uid) ? 2 : (AppNetPolicyCache.getInstance().isWhiteList(flowData.uid) ? 3 : 1));
                    // Flow is reported in whole KB, truncated: 1,536,500 bytes becomes 1500.
                    new BackgroundAppReport().setSource(result).setPackageName(pkg).setAppName(UidTable.getInstance().getAppLabel(pkg)).setFlowKb((int) (flowData.getFlowData() / 1024)).setNetStatus(statu).setIgnored((byte) (CommonUtil.isIgnoredPackage(pkg) ? 1 : 2)).report();
                }
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        initMenu();
        menuButton = (ImageView) findViewById(R.id.menu);
        findViewById(R.id.layout_menu).setOnClickListener(new BackgroundDataMenuClickListener(this));
        listView = (PinnedSectionListView) findViewById(R.id.listview);
        findViewById(R.id.back_layout).setOnClickListener(new BackgroundDataCloseListener(this));

        // Header and footer are added here, before loadIntentData sets the adapter, since older
        // Android versions reject addHeaderView after setAdapter.
        View headerView = LayoutInflater.from(this).inflate(R.layout.background_activity_header_layout, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.background_data_activity_listview_root_blank_layout, null);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        headerImage = headerView.findViewById(R.id.img);
        countText = (TextView) headerView.findViewById(R.id.count_txt);
        headerTitle = (TextView) headerView.findViewById(R.id.txt1);
        headerSubtitle = (TextView) headerView.findViewById(R.id.txt2);
        totalText = (TextView) headerView.findViewById(R.id.steall_total_txt);

        listHeaderView = LayoutInflater.from(this).inflate(R.layout.background_activity_list_header_layout, null);
        startVpnLayout = listHeaderView.findViewById(R.id.start_vpn_layout);
        oneKeyText = (TextView) findViewById(R.id.one_key_to_deny);
        // Without the VPN running, the extra header offers to start it and the one-key button
        // reads as an open action; onConnectResult removes that header again.
        if (!LocalVpnService.isRunning()) {
            oneKeyText.setText(getString(R.string.one_key_to_open));
            listView.addHeaderView(listHeaderView);
            startVpnLayout.setVisibility(View.VISIBLE);
        }
        bottomLayout = findViewById(R.id.bottom_layout);

        listHeaderView.findViewById(R.id.startvpn_btn).setOnClickListener(new StartVpnClickListener(this));
        oneKeyText.setOnClickListener(new VpnToggleClickListener(this));
    }

    /**
     * Hides the bottom bar and the count, and shows the header image with the no-app texts.
     */
    private void showEmptyState() {
        bottomLayout.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        headerImage.setVisibility(View.VISIBLE);
        headerTitle.setText(getString(R.string.no_app_steal));
        headerSubtitle.setText(getString(R.string.more_flow_give_you));
    }

    private void showListState() {
        bottomLayout.setVisibility(View.VISIBLE);
        countText.setVisibility(View.VISIBLE);
        headerImage.setVisibility(View.GONE);
        headerSubtitle.setText(getString(R.string.can_stealling_app));
    }

    /**
     * Each row with mobile data on that is not a section header (section 1) loses both its mobile
     * and wifi flags and is marked disallowed in AppNetPolicyCache. The changed rows are saved on
     * a new thread, off the UI thread. The empty state follows, because no row keeps mobile on. A
     * null adapter or an empty list does nothing.
     */
    final void denyAllMobile() {
        if (adapter != null) {
            List<AppNetWorkData> data = adapter.getData();
            if (data != null && data.size() != 0) {
                List<AppNetWorkData> list = new ArrayList<AppNetWorkData>();
                for (AppNetWorkData alo : data) {
                    if (alo.isMobNetWork() && alo.section != 1) {
                        alo.setWifiNetWork(false);
                        alo.setMobNetWork(false);
                        AppNetPolicyCache.getInstance().setMobileAllowed(alo.uid, false);
                        list.add(alo);
                    }
                }
                adapter.notifyDataSetChanged();
                new Thread(new SaveListRunnable(this, list)).start();
                showEmptyState();
            }
        }
    }

    /**
     * The one-key button while the VPN runs: denies every listed app at once.
     */
    final void oneKeyDeny() {
        denyAllMobile();
    }

    @Override
    public void onDataChanged() {
        // Counts rows still on mobile data, skipping section headers, to choose between the empty
        // and list states below.
        List<AppNetWorkData> list = adapter.getData();
        int count = 0;
        for (AppNetWorkData data : list) {
            if (data.isMobNetWork() && data.section != 1) {
                count++;
            }
        }
        List<AppNetWorkData> temp = new ArrayList<AppNetWorkData>();
        // Only section 0 rows are kept, which drops the old header rows before arrangeSections
        // adds fresh ones.
        for (AppNetWorkData data : list) {
            if (data.section == 0) {
                temp.add(data);
            }
        }
        List<AppNetWorkData> dataList = arrangeSections(temp);
        adapter.setData(dataList);
        if (count == 0) {
            showEmptyState();
        } else {
            showListState();
        }
    }

    private List arrangeSections(List<AppNetWorkData> list) {
        // Collections.sort is stable, so the second sort by switch state keeps the flow order from
        // the first among rows it ranks equal.
        Collections.sort(list, new FlowDataComparator(this));
        Collections.sort(list, new SwitchComparator(this));
        // Taken before header rows are inserted, so it counts apps only.
        final int appsCount = list.size();
        if (list == null || list.size() == 0) {
            showEmptyState();
            return list;
        }
        int section1Count = 0;
        // Headers are added only when the first row has mobile data off. Example: five apps with
        // the first two off gives header(2), two apps, header(3), three apps, seven rows in all,
        // and updateCount(3).
        if (!list.get(0).isMobNetWork()) {
            for (AppNetWorkData data : list) {
                if (!data.isMobNetWork()) {
                    section1Count++;
                } else {
                    break;
                }
            }
            AppNetWorkData header = new AppNetWorkData();
            header.appCount = section1Count;
            header.section = 1;
            header.setMobNetWork(false);
            list.add(0, header);
            // The second header appears only if some rows follow the leading mobile-off run.
            if (list.size() > section1Count + 1) {
                AppNetWorkData header2 = new AppNetWorkData();
                header2.appCount = list.size() - section1Count - 1;
                header2.section = 1;
                header2.setMobNetWork(true);
                list.add(section1Count + 1, header2);
            }
        }
        updateCount(appsCount - section1Count);
        return list;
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
        return "BackgroundData_View";
    }

    private void loadIntentData() {
        setTitleText(getResources().getString(R.string.background_flow_top));
        Intent intent = getIntent();
        if (intent != null) {
            flowDataList = intent.getParcelableArrayListExtra("_list");
            type = intent.getIntExtra("_type", 2);
            isGame=intent.getBooleanExtra("_is_game",false);
            // The adapter starts with an empty list and is wired to this screen before the load
            // task starts.
            adapter = new FireWallDataAdapter(this, new ArrayList(), type);
            adapter.setActivity(this);
            adapter.setHideDetails(false);
            adapter.setListener(this);
            LoadApkImageView.isScrolling = false;
            listView.setAdapter(adapter);
            listView.setOnScrollListener(scrollListener);
            setConnectCallback(adapter);
            new AppDataLoadTask(this).execute();
            // Reset before the switch, so an unknown type ends with a threshold of zero.
            threshold = 0;
            switch (type) {
                case 1:
                    threshold = 1000 * 1024;
                    break;
                case 2:
                    threshold = 500 * 1024;
                    break;
                case 3:
                    threshold = 0;
                    break;
                default:
                    break;
            }
            if (flowDataList != null) {
                // The count shows every app in the list, but the total adds only flows at or above
                // the threshold: with type 2, flows of 600 KB and 100 KB show a count of 2 and a
                // total of 600 KB.
                countText.setText(flowDataList.size() + "");
                long total = 0;
                for (Object obj : flowDataList) {
                    FlowData appFlowData = (FlowData) obj;
                    total += appFlowData.getFlowData() >= threshold ? appFlowData.getFlowData() : 0;
                }
                String totalFormat = getResources().getString(R.string.steall_total_flow);
                String[] totalParts = CommonUtil.formatBytesParts(total, true);
                totalText.setText(String.format(totalFormat, totalParts[0] + totalParts[1]));
            }
        }
    }


    /**
     * Keys the given rows by uid and fills each package name; a later row with the same uid
     * replaces an earlier one. Flow figures from flowDataList are then copied in, and uids with no
     * row get a new one with default flags. The list passed in is cleared, refilled and then
     * sectioned.
     */
    List buildAppList(List<AppNetWorkData> list) {
        Map<Integer, AppNetWorkData> map = new HashMap<>();
        for (AppNetWorkData data : list) {
            data.pkg = UidTable.getInstance().getFirstPackageName(data.uid);
            map.put(data.uid, data);
        }
        for (AppNetWorkData simple : list) {
            if (map.containsKey(simple.uid)) {
                AppNetWorkData data = map.get(simple.uid);
                data.setMobNetWork(simple.isMobNetWork());
                data.setWifiNetWork(simple.isWifiNetWork());
                data.setWhiteList(simple.isWhiteList());
                map.put(simple.uid, data);
            }
        }
        if (flowDataList != null) {
            for (Object obj : flowDataList) {
                FlowData appsUids = (FlowData) obj;
                if (map.containsKey(appsUids.uid)) {
                    AppNetWorkData data = map.get(appsUids.uid);
                    data.flowData = appsUids.getFlowData();
                    data.totalFlowData = appsUids.getTotalFlowData();
                    data.appname = UidTable.getInstance().getAppLabel(data.pkg);
                    map.put(appsUids.uid, data);
                } else {
                    AppNetWorkData data = new AppNetWorkData();
                    data.flowData = appsUids.getFlowData();
                    data.totalFlowData = appsUids.getTotalFlowData();
                    data.uid = appsUids.uid;
                    data.pkg = UidTable.getInstance().getFirstPackageName(data.uid);
                    data.appname = UidTable.getInstance().getAppLabel(data.pkg);
                    map.put(appsUids.uid, data);
                }
            }
        }
        list.clear();
        for (int uid : map.keySet()) {
            // In game mode, an ignored package with mobile on and not whitelisted is kept whatever
            // its flow; other apps still face the threshold, which is 500 KB since game intents
            // set no type.
            if(isGame){
                boolean isMobileOn=map.get(uid).isMobNetWork();
                boolean isWhiteListed=map.get(uid).isWhiteList();
                boolean isGamePackage=CommonUtil.isIgnoredPackage(map.get(uid).pkg);
                if (isGamePackage &&isMobileOn&&!isWhiteListed)   {
                    list.add(map.get(uid));
                    continue;
                }
            }
            // Whitelisted apps are never listed.
            if (map.get(uid).flowData >= threshold && !map.get(uid).isWhiteList()) {
                list.add(map.get(uid));
            }
        }
        Logger.logDebug("background", "size:" + list.size());
        return arrangeSections(list);
    }

    /**
     * Returns -1, 0 or 1 by comparison, avoiding the overflow that subtracting two longs can
     * cause.
     */
    int compareLongs(long lhs, long rhs) {
        return (lhs < rhs) ? -1 : ((lhs == rhs) ? 0 : 1);
    }

    private void updateCount(int count) {
        if (count == 0) {
            showEmptyState();
        } else {
            if (count > 1) {
                headerTitle.setText(getString(R.string.count_app));
            } else {
                headerTitle.setText(getString(R.string.count_apps));
            }
            countText.setText(count + "");
        }
    }

    @Override
    protected boolean showMenu() {
        return true;
    }

    @Override
    protected void onConnectResult(boolean result) {
        super.onConnectResult(result);
        // The VPN header is removed and the one-key button goes back to its deny text whatever the
        // result; a non-null tag on that button makes this also deny all apps.
        listView.removeHeaderView(listHeaderView);
        oneKeyText.setText(getString(R.string.one_key_to_deny));
        if (oneKeyText.getTag() != null) {
            denyAllMobile();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static Intent createIntent(Context context, ArrayList list, int type, int source) {
        Intent intent = new Intent(context, BackgroundDataActivity.class);
        intent.putExtra(":source", source);
        intent.putParcelableArrayListExtra("_list", list);
        intent.putExtra("_type", type);
        return intent;
    }

    /**
     * No "_type" extra is set, so the screen falls back to type 2.
     */
    public static Intent createGameIntent(Context context,ArrayList list,boolean isGame,int source){
        Intent intent = new Intent(context, BackgroundDataActivity.class);
        intent.putExtra(":source", source);
        intent.putExtra("_is_game",isGame);
        intent.putParcelableArrayListExtra("_list", list);
        return intent;
    }

    private void initMenu() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.main_menu_activity_cn_layout, null);
        View comboSettingLayout = view.findViewById(R.id.combo_setting_layout);
        comboSettingLayout.setVisibility(CommonUtil.isMonitoring() ? View.VISIBLE : View.GONE);
        // A focusable popup sized to its content; of the menu rows, about, feedback and calibrate
        // are hidden and only the whitelist row gets a click handler.
        menuPopup = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setBackgroundDrawable(null);
        menuPopup.setAnimationStyle(R.style.menushow);
        menuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new DismissPopupTouchListener(this));
        view.setOnKeyListener(new BackgroundDataPopupKeyListener(this));
        menuPopup.update();
        view.findViewById(R.id.menuAbout).setVisibility(View.GONE);
        view.findViewById(R.id.menuFeedback).setVisibility(View.GONE);
        view.findViewById(R.id.menuCalibrate).setVisibility(View.GONE);
        view.findViewById(R.id.white_list_layout).setOnClickListener(new OpenWhiteListClickListener(this));
        view.findViewById(R.id.combo_setting_layout).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug("background", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logDebug("background", "onPause");
    }

    final void toggleMenu() {
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            // Anchored to the top-right corner, offset 10dp across and 36dp down, converted to
            // pixels.
            menuPopup.showAtLocation(menuButton,
                    Gravity.RIGHT | Gravity.TOP, DisplayUtil.dpToPx(this, 10),
                    DisplayUtil.dpToPx(this, 36));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the list request reloads: the intent data is read again, and a new adapter and load
        // task start.
        if (requestCode == listRequestCode) {
            Logger.logDebug("background", "resultCode:" + resultCode);
            loadIntentData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动页面
     */
    public static void start(Context context, ArrayList list, boolean isGame, int source) {
        // Always builds the game intent, so screens started here carry no "_type" extra.
        context.startActivity(createGameIntent(context, list, isGame, source));
    }
}
