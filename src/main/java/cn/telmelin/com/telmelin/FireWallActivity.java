/*
 * Lists installed apps, except this app's own uid and whitelisted uids, with their network switch
 * states and traffic, grouped under pinned header rows by whether mobile network is on. The
 * traffic list and saved total arrive through the intent built by start(). loadData sets up an
 * adapter that starts empty and launches a background load task. mergeAppList joins the uid table,
 * switch states and traffic into one sorted, sectioned list. The header with the saved total is
 * added while the local VPN is running at load time, or when onConnectResult is called; otherwise
 * the start-VPN layout stays visible.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.ui.DataChangeListener;
import cn.telmelin.com.telmelin.ui.FireWallDataAdapter;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;
import cn.telmelin.com.telmelin.widget.CommonDialog;
import cn.telmelin.com.telmelin.widget.PinnedSectionListView;

import com.cm.kinfoc.report.SourceReport;
import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FireWallActivity extends BaseActivity implements DataChangeListener {
    PinnedSectionListView listView = null;
    FireWallDataAdapter adapter = null;
    /**
     * Raw list whose items are cast to FlowData in mergeAppList; it may be null when the intent
     * carried no "_list" extra.
     */
    private ArrayList flowList;
    private long saveTotal = 0;
    private TextView flowSizeText;
    private TextView flowSuffixText;
    private View headerView;
    private View startVpnLayout;
    private AbsListView.OnScrollListener scrollListener = new FireWallScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_network_firewall);
        initViews();
        loadData();
        // Defaults to source 1 when the intent has no ":source" extra.
        int source = getIntent().getIntExtra(":source", 1);
        new SourceReport().setSource(source).report();
    }

    // 页面初始化时需要调用的方法 start
    @Override
    public void initViews() {
        super.initViews();
        listView = (PinnedSectionListView) findViewById(R.id.listview);
        // The header view is inflated without a parent here and is only added to the list later,
        // in loadData or onConnectResult.
        super.findViewById(R.id.back_layout).setOnClickListener(new FireWallCloseListener(this));
        headerView = LayoutInflater.from(this).inflate(R.layout.firewall_activity_header_layout, null);
        flowSizeText = (TextView) headerView.findViewById(R.id.flow_size);
        flowSuffixText = (TextView) headerView.findViewById(R.id.flow_subfix);
        startVpnLayout = findViewById(R.id.start_vpn_layout);
        findViewById(R.id.startvpn_btn).setOnClickListener(new FireWallVpnToggleListener(this));

        setConnectCallback(new FireWallRefreshListener(this));
    }
    // 页面初始化时需要调用的方法 end

    private void updateHeaderFlow(long flow) {
        // The first element goes to the size text and the second to the suffix text.
        String[] sizeArr = CommonUtil.formatBytesParts(flow, true);
        flowSizeText.setText(sizeArr[0]);
        flowSuffixText.setText(sizeArr[1]);
    }

    final void showStartVpnHint() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_hint_start_vpn, null);
        final CommonDialog startVpnDialog = new CommonDialog(this, R.layout.dialog_hint_start_vpn, contentView);
        View sureBtn = contentView.findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(new FireWallStartVpnDialogListener(this, startVpnDialog));
        startVpnDialog.show();
    }

    /**
     * 显示开启vpn的说明提示弹出窗
     */
    final void showExplainStartVpn() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_explain_start_vpn, null);
        final CommonDialog explainVpnDialog = new CommonDialog(this, R.layout.dialog_explain_start_vpn, contentView);
        View sureBtn = contentView.findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(new FireWallExplainVpnDialogListener(this, explainVpnDialog));
        explainVpnDialog.show();
    }


    @Override
    protected void onConnectResult(boolean connect) {
        super.onConnectResult(connect);
        // Removing the header first keeps repeated connect results from adding it twice.
        startVpnLayout.setVisibility(View.GONE);
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        // 先清空adapter，再添加headerView
        listView.setAdapter(null);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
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
        return "FireWall_View";
    }

    private void loadData() {
        setTitleText(getResources().getString(R.string.data_firewall_title));
        Intent intent = getIntent();
        if (intent != null) {
            // The adapter starts with an empty list; rows come from the background load task and
            // from onDataChanged.
            flowList = intent.getParcelableArrayListExtra("_list");
            saveTotal = intent.getLongExtra("_savetotal", 0);
            adapter = new FireWallDataAdapter(this, new ArrayList<AppNetWorkData>());
            adapter.setActivity(this);
            adapter.setHideDetails(true);
            // The shared static scrolling flag is reset before this list's scroll listener is
            // attached, so it starts false on this page.
            LoadApkImageView.isScrolling = false;
            listView.setOnScrollListener(scrollListener);

            FireWallLoadTask task = new FireWallLoadTask(this);
            task.execute();
            setConnectCallback(adapter);
            adapter.setListener(this);
            updateHeaderFlow(saveTotal);

            if (LocalVpnService.isRunning()) {
                startVpnLayout.setVisibility(View.GONE);
                // The header is added before setAdapter below, which meets the same ordering rule
                // as in onConnectResult.
                listView.addHeaderView(headerView);
            }
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onDataChanged() {
        // Keeps only rows whose section is 0, dropping the header rows (section 1) from the last
        // grouping before sorting and regrouping.
        List<AppNetWorkData> additionAppList = adapter.getData();
        List<AppNetWorkData> mobileNetWorkList = new ArrayList<AppNetWorkData>();
        for (AppNetWorkData data : additionAppList) {
            if (data.section == 0) {
                mobileNetWorkList.add(data);
            }
        }
        List<AppNetWorkData> list = insertSectionHeaders(mobileNetWorkList);
        adapter.setData(list);
    }


    /*
     * 合并UID表、网络开关和流量数据，获得全部应用，
     * 然后排序并插入分组头
     */
    List<AppNetWorkData> mergeAppList(List<AppNetWorkData> netWorkList) {
        Map<Integer, AppNetWorkData> appMap = new HashMap<Integer, AppNetWorkData>();

        Set<Integer> appUidSet = UidTable.getInstance().getUids();
        for (Integer appItemUid : appUidSet) {
            if (GApplication.uid != appItemUid.intValue() && !AppNetPolicyCache.getInstance().isWhiteList(appItemUid.intValue())) {
                AppNetWorkData appNetWorkData = new AppNetWorkData();
                appNetWorkData.uid = appItemUid;
                appNetWorkData.pkg = UidTable.getInstance().getFirstPackageName(appItemUid.intValue());
                appNetWorkData.appname = UidTable.getInstance().getAppLabel(appNetWorkData.pkg);
                appMap.put(appNetWorkData.uid, appNetWorkData);
            }
        }

        for (AppNetWorkData netItem : netWorkList) {
            if (appMap.containsKey(netItem.uid)) {
                AppNetWorkData appItemData = appMap.get(netItem.uid);
                appItemData.setMobNetWork(netItem.isMobNetWork());
                appItemData.setWifiNetWork(netItem.isWifiNetWork());
                appItemData.setWhiteList(netItem.isWhiteList());
                appMap.put(netItem.uid, appItemData);
            }
        }

        if (flowList!=null) {
            for (Object obj : flowList) {
                FlowData fldata = (FlowData) obj;
                if (appMap.containsKey(fldata.uid)) {
                    AppNetWorkData itemData = appMap.get(fldata.uid);
                    itemData.flowData = fldata.getFlowData();
                    itemData.totalFlowData = fldata.getTotalFlowData();
                    appMap.put(fldata.uid, itemData);
                }
            }
        }

        netWorkList.clear();
        netWorkList.addAll(appMap.values());

        return insertSectionHeaders(netWorkList);
    }

    /**
     * Sorts by traffic, then by switch state. Collections.sort is stable, so rows with equal
     * switch state keep their traffic order. Headers are inserted only when the first row has
     * mobile network off.
     */
    private List<AppNetWorkData> insertSectionHeaders(List<AppNetWorkData> netWorkList) {
        Collections.sort(netWorkList, new FireWallFlowComparator(this));
        Collections.sort(netWorkList, new FireWallSwitchComparator(this));

        // For example, two rows off then three on gives i = 2. A header with count 2 goes in at 0,
        // making six rows. Since 3 < 6, a second header with count 6 - 2 - 1 = 3 goes in at index
        // 3. The result is H(2), off, off, H(3), on, on, on.
        if (netWorkList!=null && netWorkList.size() !=0 && !netWorkList.get(0).isMobNetWork()) {
            int i = 0;
            AppNetWorkData sectionHeaderItem = null;
            for (AppNetWorkData data : netWorkList) {
                if (!data.isMobNetWork()) {
                    i++;
                } else {
                    break;
                }
            }
            sectionHeaderItem = new AppNetWorkData();
            sectionHeaderItem.appCount = i;
            sectionHeaderItem.section = 1;
            sectionHeaderItem.setMobNetWork(false);
            netWorkList.add(0, sectionHeaderItem);

            // When every row has mobile network off, i + 1 equals the new size and no second
            // header is added.
            if (i + 1 < netWorkList.size()) {
                sectionHeaderItem = new AppNetWorkData();
                sectionHeaderItem.appCount = netWorkList.size() - i - 1;
                sectionHeaderItem.section = 1;
                sectionHeaderItem.setMobNetWork(true);
                netWorkList.add(i + 1, sectionHeaderItem);
            }
        }

        return netWorkList;
    }


    /**
     * Returns -1, 0 or 1 by comparison rather than by subtracting, so large or opposite-signed
     * values cannot overflow. For example, (Long.MIN_VALUE, 1) gives -1.
     */
    int compareLong(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    /**
     * flowList is put as a parcelable list extra, so its items must be Parcelable FlowData objects
     * for the cast in mergeAppList to work after delivery.
     */
    public static void start(Context context, ArrayList flowList, long saveTotal, int source) {
        Intent intent = new Intent(context, FireWallActivity.class);
        intent.putExtra(":source", source);
        intent.putExtra("_savetotal", saveTotal);
        intent.putParcelableArrayListExtra("_list", flowList);
        context.startActivity(intent);
    }
}
