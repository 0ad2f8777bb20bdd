/*
 * Lists per-date data usage handed over as a map. start copies the map into a TreeMap, flattens it
 * into parallel int key and long value arrays, and puts them in the intent with the view type.
 * initData reads them back, sets a title from the first and last keys, and turns each pair into a
 * DateFlowSize row with a formatted date and byte size.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import cn.telmelin.com.telmelin.bean.DateFlowSize;
import cn.telmelin.com.telmelin.ui.AllDataAdapter;
import cn.telmelin.com.telmelin.ui.FlowAdapter;
import cn.telmelin.com.telmelin.util.CommonUtil;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*显示全部数据 Activity*/
public class AllDataActivity extends BaseActivity {
    /**
     * Read from the "view_type" extra; DAY changes both the title and how each row's date is
     * written.
     */
    private FlowAdapter.ViewType viewType;
    private ListView listView = null;
    private AllDataAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_all_data);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.listview);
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
        return "AllData_View";
    }

    private void initData() {
        Intent intent=getIntent();
        int[]keys=intent.getIntArrayExtra("keys");
        long[]values=intent.getLongArrayExtra("values");
        viewType=(FlowAdapter.ViewType) intent.getSerializableExtra("view_type");
        // Without either array nothing is shown; an empty key array skips the title but still sets
        // an empty adapter.
        if(null!=keys&&null!=values) {
        if(keys.length>0) {

                // The first key is taken as the start and the last as the end, so the arrays must
                // arrive in that order, as start builds them.
                int startId = keys[0];
                int endId = keys[keys.length - 1];
                int startMonth=CommonUtil.extractMonth(startId);
                String startMonthAndDay = CommonUtil.extractMonth(startId) + "." + CommonUtil.extractDay(startId);
                String endMonthAndDay = CommonUtil.extractMonth(endId) + "." + CommonUtil.extractDay(endId);

                String dateString = startMonthAndDay + " - " + endMonthAndDay;
                if (viewType == FlowAdapter.ViewType.DAY) {
                    setTitleText(CommonUtil.getFullMonthName(startMonth));
                } else {
                    setTitleText(dateString);
                }

            }
            List<DateFlowSize>list=new ArrayList<DateFlowSize>();
            for (int i=0;i<keys.length;i++){
                DateFlowSize dateFlowSize=new DateFlowSize();
                dateFlowSize.index=keys[i];
                if(viewType== FlowAdapter.ViewType.DAY){
                    // For DAY rows the key number itself is shown, followed by the day_hour
                    // string.
                    dateFlowSize.date=keys[i]+getResources().getString(R.string.day_hour);
                }
                else{
                    dateFlowSize.date= CommonUtil.formatDate(keys[i]);
                }
                // values is indexed by key position, so it must be at least as long as keys.
                dateFlowSize.flowSize=CommonUtil.formatBytes(values[i]);
                list.add(dateFlowSize);
            }
            adapter=new AllDataAdapter(AllDataActivity.this,list,viewType);

            listView.setAdapter(adapter);
        }
    }

    /**
     * 启动页面
     */
    public static void start(Context context, Map map, FlowAdapter.ViewType viewType,int source) {
        Intent intent = new Intent(context, AllDataActivity.class);
        intent.putExtra(":source", source);
        // The TreeMap sorts the keys with DescendingIntegerComparator; the casts below need
        // Integer keys and Long values or they throw ClassCastException.
        TreeMap treeMap=new TreeMap(new DescendingIntegerComparator());
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            treeMap.put(key, map.get(key));
        }
        if(null!=treeMap) {
            int[] keys = new int[treeMap.size()];
            long[] values = new long[treeMap.size()];
            // Filling from the last index backwards reverses the TreeMap order: if it yields 5, 3,
            // 1, keys becomes [1, 3, 5] and values follow the same positions.
            int i=treeMap.size()-1;
            for (Iterator iterator=treeMap.keySet().iterator();iterator.hasNext();) {
                Object obj = iterator.next();
                keys[i]=(int)obj;
                values[i]=(long)treeMap.get(obj);
                i=i-1;
            }
            intent.putExtra("keys", keys);
            intent.putExtra("values", values);
            intent.putExtra("view_type",viewType);
        }
        context.startActivity(intent);
    }
}
