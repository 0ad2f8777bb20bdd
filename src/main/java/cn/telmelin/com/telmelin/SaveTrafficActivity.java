/*
 * Lists per-app traffic savings. loadData sets the title, attaches the adapter, reads the ratio
 * extra (0 when absent) and starts SaveTrafficLoadTask. filterAndSortTraffic drops apps that saved
 * nothing, raises the saved amount by that ratio for apps present in the traffic list, and sorts
 * the result with SaveTrafficComparator.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import cn.telmelin.com.telmelin.bean.SaveTraffic;
import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.ui.SaveTrafficDataAdapter;

import com.cmcm.flowmonitor.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//省流量界面
public class SaveTrafficActivity extends BaseActivity {
    private ListView listView;
    SaveTrafficDataAdapter adapter;
    /**
     * Multiplier taken from the launching Intent and applied in filterAndSortTraffic; it stays 0
     * when there is no Intent or extra.
     */
    private double ratio;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_savetraffic_data);
        initViews();
        loadData();
    }

    @Override
    public void initViews() {
        super.initViews();
        listView= (ListView) findViewById(R.id.listview);
        adapter=new SaveTrafficDataAdapter(this);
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
        return "SaveTraffic_View";
    }

    private void loadData(){
        setTitleText(getResources().getString(R.string.save_traffic_title));
        listView.setAdapter(adapter);
        if(getIntent()!=null){
            ratio=getIntent().getDoubleExtra("_ratio",0);
        }
        new SaveTrafficLoadTask(this).execute();
    }

    List filterAndSortTraffic(List savetrafficList , List trafficList){
        // If either list is null or empty, the saved list is returned as it is, neither filtered
        // nor sorted.
        if (savetrafficList == null || savetrafficList.size() == 0 ||trafficList==null || trafficList.size()==0) {
            return savetrafficList;
        }
        // Only uids are looked up; if two entries share a uid, the later one replaces the earlier
        // one.
        Map<Integer, UidTrafficData> trafficMap = new HashMap<Integer, UidTrafficData>();
        for (UidTrafficData item : (List<UidTrafficData>)trafficList) {
            trafficMap.put(item.uid, item);
        }
        List result=new ArrayList();
        // US symbols keep '.' as the decimal separator so that parseFloat can read the one-decimal
        // text back; for example, saved 25 of total 200 gives "12.5".
        DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        for (SaveTraffic item : (List<SaveTraffic>)savetrafficList) {
            float ratio = 0.0f;
            try {
                ratio = Float.parseFloat(df.format((item.getSaveValue()*100.0/item.getTotalValue())));
            } catch (Exception e){
            }
            item.ratio=ratio;
            // An item is dropped only when both its percentage and its saved amount are 0 or
            // below.
            if (ratio <= 0 &&item.getSaveValue()<=0) {
                continue;
            }
            if (trafficMap.containsKey(item.getUid())) {
                // The saved value grows by its truncated product with the ratio: 1000 with a ratio
                // of 0.5 becomes 500 + 1000 = 1500; item.ratio was computed earlier from the
                // unscaled value.
                item.setSaveValue((long) (item.getSaveValue() * this.ratio) + item.getSaveValue());
            }
            result.add(item);
        }
        Collections.sort(result, new SaveTrafficComparator(this));
        return result;
    }


    /**
     * Returns -1, 0 or 1; if either value is NaN, neither < nor == holds, so the result is 1.
     */
    int compareFloats(float f1, float f2) {
        return f1 < f2 ? -1 : (f1 == f2 ? 0 : 1);
    }

    public static void start(Context context, double ratio) {
        // A null context makes start do nothing.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SaveTrafficActivity.class);
        intent.putExtra("_ratio",ratio);
        context.startActivity(intent);
    }
}
