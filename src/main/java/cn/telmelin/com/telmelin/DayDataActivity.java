/*
 * List of per-app traffic for one date or hour, with no window title and no list header. start()
 * passes a date number and a FlowAdapter.ViewType. loadData() sets a DAY-mode adapter, picks the
 * title from the view type and starts DayDataLoadTask with the date.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import cn.telmelin.com.telmelin.ui.FlowAdapter;
import cn.telmelin.com.telmelin.ui.FlowAdapter.ViewType;
import cn.telmelin.com.telmelin.util.CommonUtil;

import com.cmcm.flowmonitor.R;

public class DayDataActivity extends BaseActivity {


    FlowAdapter adapter;

    private ListView listView;

    ViewType viewType;
    /**
     * Stays -1 unless the view type is DAY.
     */
    private int selectedDate = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_all_data);
        initViews();
        loadData();
    }


    @Override
    public void initViews() {
        super.initViews();
        this.listView = (ListView) findViewById(R.id.listview);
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
        return "DayData_View";
    }


    private void loadData() {
        // Provisional title, replaced below by one built from the date.
        setTitleText(getResources().getString(R.string.today_useds));
        this.adapter = new FlowAdapter(this, ViewType.DAY);
        this.adapter.setHeaderVisible(false);
        this.listView.setAdapter(this.adapter);
        // Turns off the overscroll effect for the list.
        this.listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        Intent intent = getIntent();
        // A missing date extra reads as 0.
        int date = intent.getIntExtra("date", 0);
        this.viewType = (ViewType) intent.getSerializableExtra("view_type");
        // DAY treats date as an hour: date 14 gives the title "14" followed by the day_hour
        // string. Any other type, or a missing view_type (null), formats date as a calendar date.
        if (this.viewType == ViewType.DAY) {
            this.selectedDate = date;
            setTitleText(date + getResources().getString(R.string.day_hour));
            // Both branches start the same task with the same date; the early return only skips
            // the second title.
            new DayDataLoadTask(this).execute(new Integer[]{Integer.valueOf(date)});
            return;
        }
        setTitleText(CommonUtil.formatDate(date));
        new DayDataLoadTask(this).execute(new Integer[]{Integer.valueOf(date)});
    }



    public static void start(Context context, int date, ViewType type, int source) {
        Intent intent = new Intent(context, DayDataActivity.class);
        intent.putExtra(":source", source);
        intent.putExtra("date", date);
        intent.putExtra("view_type", type);
        context.startActivity(intent);
    }


}
