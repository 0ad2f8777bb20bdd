/*
 * Shows today's per-app traffic in a list with a swipeable chart header. onCreate() inflates the
 * layout, initViews() adds the header pager to the list, and initList() sets a DAY-mode
 * FlowAdapter and a scroll listener before starting two background load tasks. aggregateByHour(),
 * aggregateByUid() and mergeWithInstalled() turn raw UidTrafficData records into hourly totals and
 * per-app FlowData rows.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.ui.CurveViewPagerAdapter;
import cn.telmelin.com.telmelin.ui.FlowAdapter;
import cn.telmelin.com.telmelin.ui.FlowAdapter.ViewType;
import cn.telmelin.com.telmelin.util.CommonUtil;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DayActivity extends BaseActivity {
    private static final String TAG = DayActivity.class.getSimpleName();


    FlowAdapter adapter;

    Map uidTraffic = new HashMap();

    private AbsListView.OnScrollListener scrollListener = new DayScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month);
        initViews();
        initList();
        // Reports action 1 each time the activity is created.
        new com.cm.kinfoc.report.DayPageReport().setAction(1).report();
    }

    @Override

    protected void onResume() {
        super.onResume();

    }

    private ListView listView;

    CurveViewPagerAdapter pagerAdapter;

    ViewPager headerPager;

    private void loadData() {
        // Both tasks are started back to back, and this method waits for neither.
        new DayChartLoadTask(this).execute(new Integer[0]);
        new DayMapLoadTask(this).execute(new Void[0]);

    }

    Map aggregateByHour(List data) {
        // A LinkedHashMap keeps hours in the order they first appear. For example, records for
        // hour 3 (100), hour 3 (50) and hour 5 (20) give {3=150, 5=20}. Only mobile totals are
        // summed, and a null list gives an empty map.
        Map result = new LinkedHashMap();
        if (data != null) {
            for (UidTrafficData traffic : (List<UidTrafficData>) data) {
                if (result.containsKey(traffic.getHour())) {
                    long flow = ((Long) result.get(traffic.getHour())).longValue() + traffic.mobTotal();
                    result.put(traffic.getHour(), flow);
                } else {
                    result.put(traffic.getHour(), traffic.mobTotal());

                }
            }
        }
        return result;
    }

    List aggregateByUid(List data) {
        // Groups records by uid into one FlowData each, summing the mobile, wifi,
        // foreground-mobile and foreground-wifi totals. For example, two records for uid 1010 with
        // mobile 100 and 40 yield one row with mobile 140. data must not be null, and row order
        // follows HashMap iteration.
        List flowDatas = new ArrayList();
        Map tempDatas = new HashMap();
        for (UidTrafficData traffic : (List<UidTrafficData>) data) {
            if (tempDatas.containsKey(traffic.uid)) {
                FlowData flowData = (FlowData) tempDatas.get(traffic.uid);
                flowData.setMobTotal(flowData.getMobTotal() + traffic.mobTotal());
                flowData.setWifiTotal(flowData.getWifiTotal() + traffic.wifiTotal());
                flowData.setFgMobTotal(flowData.getFgMobTotal() + traffic.fgMobTotal());
                flowData.setFgWifiTotal(flowData.getFgWifiTotal() + traffic.fgWifiTotal());
                tempDatas.put(traffic.uid, flowData);
            } else {
                FlowData newData = new FlowData();
                newData.uid = traffic.uid;
                // The package name is resolved once, when a uid is first seen.
                newData.pkg = UidTable.getInstance().getFirstPackageName(traffic.uid);
                newData.setMobTotal(traffic.mobTotal());
                newData.setWifiTotal(traffic.wifiTotal());
                newData.setFgMobTotal(traffic.fgMobTotal());
                newData.setFgWifiTotal(traffic.fgWifiTotal());
                tempDatas.put(traffic.uid, newData);
            }
        }
        for (Integer key : (Set<Integer>) tempDatas.keySet()) {
            flowDatas.add(tempDatas.get(key));
        }
        return flowDatas;
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    protected void initViews() {
        super.initViews();
        this.listView = (ListView) findViewById(R.id.month_listview);
        View headerView = LayoutInflater.from(this).inflate(R.layout.main_activity_firstheader_layout, null);
        this.headerPager = (ViewPager) headerView.findViewById(R.id.month_pager);
        // The header is added here, before initList() calls setAdapter(); older Android versions
        // reject addHeaderView() once an adapter is set.
        this.listView.addHeaderView(headerView);
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    protected void onBackAction() {
        finish();
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    protected boolean showBackButton() {
        return false;
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    protected String getPageName() {
        return "Day_View";
    }

    private void initList() {
        setTitleText(getResources().getString(R.string.today_useds));
        this.adapter = new FlowAdapter(this, ViewType.DAY);
        // Clears the static scroll flag shared with LoadApkImageView before the list is shown.
        LoadApkImageView.isScrolling = false;
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this.scrollListener);
        loadData();
    }

    // Replaces installed entries by their usage data and appends usage entries of apps not in the installed list
    List mergeWithInstalled(List usageDatas) {
        // Example: installed uids [1,2,3] and usage uids [2,9] give [1, usage 2, 3, usage 9]. The
        // first pass replaces the first installed entry whose uid matches. The second pass then
        // finds that replaced entry and skips it, so it appends only uids still absent. The list
        // returned is the one from getInternetPackages(), changed in place.
        List installeds = CommonUtil.getInternetPackages();
        for (FlowData flowData : (List<FlowData>) usageDatas) {
            int i = 0;
            while (true) {
                if (i >= installeds.size()) {
                    break;
                } else if (flowData.uid == ((FlowData) installeds.get(i)).uid) {
                    installeds.set(i, flowData);
                    break;
                } else {
                    i++;
                }
            }
        }
        for (FlowData flowData : (List<FlowData>) usageDatas) {
            boolean existed = false;
            int i = 0;
            while (true) {
                if (i >= installeds.size()) {
                    break;
                } else if (flowData.uid == ((FlowData) installeds.get(i)).uid) {
                    existed = true;
                    break;
                } else {
                    i++;
                }
            }
            if (!existed) {
                installeds.add(flowData);
            }
        }
        return installeds;
    }

    public static void start(Context context, int source) {
        Intent intent = new Intent(context, DayActivity.class);
        // Puts ":source" directly, the same key that BaseActivity.readSourceExtra() reads.
        intent.putExtra(":source", source);
        context.startActivity(intent);
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
    }
}
