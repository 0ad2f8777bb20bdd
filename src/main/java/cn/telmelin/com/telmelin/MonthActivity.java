/*
 * Shows this month's mobile data: a ViewPager header of monthly totals above a per-app list.
 * initData starts MonthMapLoadTask, and bindData takes a map of totals keyed by date key. It loads
 * the pager and jumps to the current month's page. It then either lists the default internet
 * packages when there is no data, or clears the list and starts MonthListLoadTask over that page's
 * first and last keys. The load tasks, listeners and comparator are separate classes built with
 * this activity, and they reach its package-visible fields and helpers such as groupByHour and
 * mergeWithDefaults.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;
import cn.telmelin.com.telmelin.storage.Main_DbHelper;
import cn.telmelin.com.telmelin.ui.FlowAdapter;
import cn.telmelin.com.telmelin.ui.MonthPagerAdapter;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.Logger;

import com.cm.kinfoc.report.MonthPageReport;
import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MonthActivity extends BaseActivity {

  private static final String logTag = MainActivity.class.getSimpleName();
  private ViewPager monthPager;
  MonthPagerAdapter monthPagerAdapter;
  private ListView listView;
  FlowAdapter adapter;
  int selectedPage = 0;
  private LinearLayout headerView = null;
  boolean loaded = false;
  
  private AbsListView.OnScrollListener scrollListener = new MonthScrollListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_month);
    initViews();
    initData();
    // Reports the page view with the caller's source, or 1 when the extra is missing.
    new MonthPageReport().setSource(getIntent().getIntExtra(":source", 1)).report();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Each call starts a new asynchronous MonthListLoadTask over the given start and end keys.
   */
  void loadRange(int start, int end) {
    new MonthListLoadTask(this).execute(start, end);
  }

  private void loadMonthMap() {
      new MonthMapLoadTask(this).execute();
  }

  /**
   * Sums mobTotal per hour into a TreeMap ordered by MonthReverseComparator. Two records for hour
   * 3 with 100 and 50 give 3 -> 150.
   */
  Map groupByHour(List list) {
    Map<Integer, Long> sMap= new TreeMap<Integer, Long>(new MonthReverseComparator(this));
    for (UidTrafficData traffic : (List<UidTrafficData>)list) {
      if (sMap.containsKey(traffic.getHour())) {
        sMap.put(traffic.getHour(), sMap.get(traffic.getHour()) + traffic.mobTotal());
      } else {
        sMap.put(traffic.getHour(), traffic.mobTotal());
      }
    }

    return sMap;
  }

  void bindData(Map map) {
    boolean empty = false;
    // A null or empty map is replaced by a single current-month entry of 0 bytes, so the pager
    // still gets one page.
    if (map == null || map.size() == 0) {
      int date = CommonUtil.getDateKey(Main_DbHelper.getMonth()+1, Main_DbHelper.getYear());
      map = new LinkedHashMap();
      map.put(date,0l);
      empty = true;
    }

    monthPagerAdapter.loadFlowData(map);
    monthPagerAdapter.notifyDataSetChanged();
    // Read only after loadFlowData, so the index refers to the new data.
    int position = monthPagerAdapter.getCurrentMonthIndex();
    monthPager.setCurrentItem(position);
    // With no data, the list shows the default internet packages and no list load is started.
    if(empty) {
      List list = new ArrayList();
      list.addAll(CommonUtil.getInternetPackages());
      adapter.setItems(list);
      adapter.notifyDataSetChanged();
      return;
    }

    // Clears the list before the range load starts.
    List list = new ArrayList();
    adapter.setItems(list);
    adapter.notifyDataSetChanged();
    int mStartDate = monthPagerAdapter.getFirstKey(position);
    int mEndDate = monthPagerAdapter.getLastKey(position);
    Logger.logDebug("month", "startDate:"+mStartDate+",endDate:"+mEndDate);
    // The page's first and last keys go to the adapter's sort setters and then, as the range, to
    // loadRange.
    adapter.setBackSortType(mStartDate);
    adapter.setTotalSortType(mEndDate);
    loadRange(mStartDate, mEndDate);
  }

  @Override
  protected void initViews() {
    super.initViews();
    listView = (ListView) findViewById(R.id.month_listview);
    // 默认给一个header
    headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.main_activity_firstheader_layout, null);
    monthPager = (ViewPager) headerView.findViewById(R.id.month_pager);
    monthPager.setOnPageChangeListener(new MonthPageChangeListener(this));
    monthPagerAdapter = new MonthPagerAdapter(this);
    monthPager.setAdapter(monthPagerAdapter);
    monthPagerAdapter.setViewPager(monthPager);
    // The header holding the pager is added before setAdapter, since older ListView versions
    // require headers to be added before the adapter.
    listView.addHeaderView(headerView);

    adapter = new FlowAdapter(this, FlowAdapter.ViewType.MONTH);
    // Icons load from the start on this screen.
    LoadApkImageView.isScrolling = false;
    listView.setAdapter(adapter);
    listView.setOnScrollListener(scrollListener);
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
    return "Month_View";
  }

  private void initData() {
    //设置标题
    setTitleText(getResources().getString(R.string.this_month_useds));
    //绑定数据
    loadMonthMap();
  }

  /**
   * Combines FlowData entries that share a uid through FlowData.merge, and keeps an entry as it is
   * when its uid appears once. The result follows HashMap order.
   */
  private List mergeByUid(List list) {
    Map map = new HashMap<Integer, FlowData>();
    for (FlowData flowData : (List<FlowData>)list) {
      if (map.containsKey(flowData.uid)) {
        map.put(flowData.uid, flowData.merge((FlowData)map.get(flowData.uid), flowData));
      } else {
        map.put(flowData.uid, flowData);
      }
    }

    List result = new ArrayList<FlowData>();
    result.addAll(map.values());
    return result;
  }

  /**
   * Lays measured data over the default internet package list. An entry whose uid is among the
   * defaults replaces the first default with that uid and keeps its position, and the other
   * entries are added at the end. Defaults [A, B] with data for B and C give [A, B with data, C].
   */
  List mergeWithDefaults (List list) {
    List pkgs = mergeByUid(list);
    List defaultPkesList = CommonUtil.getInternetPackages();

    for (FlowData pkg : (List<FlowData>)pkgs) {
      for (int i=0; i<defaultPkesList.size(); i++) {
        if (pkg.uid == ((FlowData)defaultPkesList.get(i)).uid) {
          defaultPkesList.set(i, pkg);
          break;
        }
      }
    }

    for (FlowData pkg : (List<FlowData>)pkgs) {
      boolean find = false;
      for (int i=0; i<defaultPkesList.size(); i++) {
        if (pkg.uid == ((FlowData)defaultPkesList.get(i)).uid) {
          find = true;
          break;
        }
      }

      if (!find) {
        defaultPkesList.add(pkg);
      }
    }

    return defaultPkesList;
  }

  /**
   * Adds no FLAG_ACTIVITY_NEW_TASK, so ctx has to be an activity context.
   */
  public static void start(Context ctx, int source) {
    Intent intent = new Intent(ctx, MonthActivity.class);
    intent.putExtra(":source", source);
    ctx.startActivity(intent);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
