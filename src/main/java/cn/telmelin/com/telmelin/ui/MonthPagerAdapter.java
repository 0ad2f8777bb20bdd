/*
 * Turns a map of per-day traffic into ViewPager pages, one per period, each showing the period's
 * total, its date range and a line chart of daily usage. loadFlowData gets period maps from
 * CommonUtil.buildFlowMaps, copies in the known daily values and keeps only the non-empty periods
 * in months. Every other method reads those maps by page index. instantiateItem builds each page
 * and gives its previous, next and chart taps to listener classes that read back context, pager
 * and monthCount. setViewPager must be called before either arrow is tapped, because both arrow
 * listeners read pager.
 */
package cn.telmelin.com.telmelin.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.storage.Main_DbHelper;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.widget.chart.charts.LineChart;
import cn.telmelin.com.telmelin.widget.chart.data.ChartData;
import cn.telmelin.com.telmelin.widget.chart.data.ChartDataSet;
import cn.telmelin.com.telmelin.widget.chart.data.ChartEntry2;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MonthPagerAdapter extends PagerAdapter
{

    Context context;
    ViewPager pager;
    /**
     * Holds one map per page, keyed by encoded date with Long traffic values, in page order; page
     * indexes passed to the getters must be below its size.
     */
    private List months = new ArrayList();
    /**
     * This is the value getCount reports. loadFlowData raises it once for each map it adds to
     * months, so the two stay equal.
     */
    int monthCount = 0;
    /**
     * This field is overwritten by each instantiateItem call, so it only refers to the chart of
     * the page built last.
     */
    private LineChart chart;

    public MonthPagerAdapter(Context context)
    {
        this.context = context;
    }

    public void setViewPager(ViewPager pager)
    {
        this.pager = pager;
    }


    public void loadFlowData(Map flow)
    {
        // The count is reset first because the loop below increments it, so calling this again
        // does not add to an old total.
        monthCount = 0;
        int month = Main_DbHelper.getMonth() + 1;
        int settingMonthEnd = FlowPrefs.getMonthEndDay(context);
        int appFirstDate = FlowPrefs.getFirstDate(context);
        int curDate = CommonUtil.encodeDate(month, Main_DbHelper.getDayOfMonth());
        // A GApplication minDate or maxDate of 0 counts as unset, so the range falls back to the
        // app's first date and to today's encoded date.
        List flows = CommonUtil.buildFlowMaps(GApplication.minDate != 0 ? GApplication.minDate : appFirstDate,
                GApplication.maxDate != 0 ? GApplication.maxDate : curDate, settingMonthEnd);


        for(int i = 0; i < flows.size(); i++)
        {
            Map temp = (Map)flows.get(i);
            Set<Integer> keys = temp.keySet();

            for (Integer keyOfTemp : keys)
            {
                // Only dates that already exist in a period map are filled. Entries of flow
                // outside the built range are ignored, and days missing from flow keep the value
                // buildFlowMaps gave them.
                if (flow.containsKey(keyOfTemp))
                {
                    temp.put(keyOfTemp, flow.get(keyOfTemp));
                }
            }
        }


        months.clear();
        for(int i = 0; i < flows.size(); i++)
        {
            Map temp = (Map)flows.get(i);
            // Empty periods get no page, so page indexes count only periods that have dates.
            if(temp.size() > 0)
            {
                monthCount++;
                months.add(temp);
            }
        }

        // This empties only the working list. The maps themselves are still referenced from
        // months.
        flows.clear();
    }

    public int getMonth(int position)
    {
        Object[] keys ;

        if (months.size() == 0)
        {
            return 0;
        }

        // keys[0] is the first key in the map's iteration order, and every other getter here
        // relies on that same order.
        keys = ((Map)months.get(position)).keySet().toArray();

        if (keys == null || keys.length == 0)
        {
            return 0;
        }
        int month = CommonUtil.extractMonth((Integer)keys[0]);
        // An extracted month outside 0 to 12 is reported as 0. For example, 13 gives 0 and 5 gives
        // 5.
        if (month <= -1 || month > 12)
        {
            return 0;
        }
        else {
            return month;
        }

    }

    public int getFirstKey(int position)
    {
        if (months.size() == 0)
        {
            return 0;
        }
        // The start of the range title comes from this key, the map's first key in iteration
        // order.
        return (Integer)((Map)months.get(position)).keySet().toArray()[0];
    }

    public int getLastKey(int position)
    {
        if (months.size() == 0)
        {
            return 0;
        }
        Object [] keysOfMonth = ((Map)months.get(position)).keySet().toArray();
        // The end of the range title comes from this key, the map's last key in iteration order.
        return (Integer)keysOfMonth[keysOfMonth.length - 1];
    }

    public long getTotalFlow(int index)
    {
        long totalFlow = 0;

        if (months.size() == 0)
        {
            return 0;
        }
        Map monthly = (Map)months.get(index);
        Set keys = monthly.keySet();


        for (Object key1 : keys)
        {
            // Every value is unboxed as a Long, so each entry must hold a non-null Long.
            totalFlow += (Long)monthly.get(key1);

        }
        Logger.logDebug("month", "total_flow:" + totalFlow);

        return totalFlow;
    }

    /**
     * The result starts at 0, so it is never negative; a page of all-zero days gives 0.
     */
    public long getMaxFlow(int index)
    {
        long maxFlow = 0;

        if (months.size() == 0)
        {
            return 0;
        }
        Map monthly = (Map)months.get(index);
        Set keys = monthly.keySet();


        for (Object key1 : keys)
        {
            long tempFlow = (Long)monthly.get(key1);
            if (tempFlow > maxFlow)
            {
                maxFlow = tempFlow;
            }

        }


        return maxFlow;
    }

    // index of the page that holds today's date, 0 if none does
    public int getCurrentMonthIndex()
    {
        // One is added to the month here, just as loadFlowData does, so both build the same key
        // for today.
        int day = Main_DbHelper.getDayOfMonth();
        int month = Main_DbHelper.getMonth() + 1;
        for (int i = 0; i < months.size(); i++)
        {
            if (((Map)months.get(i)).containsKey(CommonUtil.encodeDate(month, day)))
            {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getCount()
    {
        return monthCount;
    }

    /**
     * Formats the title as "month.day - month.day". For example, first key 3/5 and last key 4/4
     * give "3.5 - 4.4".
     */
    private String getRangeTitle(int index)
    {
        int first = getFirstKey(index);
        int last = getLastKey(index);
        return CommonUtil.extractMonth(first) + "." + CommonUtil.extractDay(first)
                + " - " + CommonUtil.extractMonth(last) + "." + CommonUtil.extractDay(last);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The view is inflated without a parent because container.addView attaches it below.
        View view = LayoutInflater.from(context).inflate(R.layout.main_activity_viewpager_curveview_layout, null);
        TextView tv_totalvalue = (TextView)view.findViewById(R.id.total_value);
        TextView tv_monthinfo = (TextView)view.findViewById(R.id.month_txt1);
        tv_totalvalue.setText(CommonUtil.formatBytes(getTotalFlow(position)));
        tv_monthinfo.setText(getRangeTitle(position));

        View left_img = view.findViewById(R.id.left_img);
        left_img.setOnClickListener(new PreviousClickListener(this));

        View right_img = view.findViewById(R.id.right_img);
        right_img.setOnClickListener(new NextClickListener(this));

        // Arrows are hidden on the first and last pages. With a single page, both are hidden.
        if (position == monthCount - 1)
        {
            right_img.setVisibility(View.GONE);
        }

        if (position == 0)
        {
            left_img.setVisibility(View.GONE);
        }

        chart = (LineChart) view.findViewById(R.id.line_chart);
        chart.setDateList(buildDateList(position));
        chart.animateX(1500);
        // The chart gets one more point than the month has days. That matches a full month's
        // entries plus the trailing 0 that fillChart and buildDateList add.
        chart.setPointCount(CommonUtil.getDaysInMonth(getMonth(position)) + 1);
        chart.setMaxValue(getMaxFlow(position));
        chart.setCharType(true);
        // A new listener is made for each page, so each one keeps its own position.
        chart.setOnClickListener(new MonthClickListener(this, position));
        fillChart(chart, position);

        container.addView(view);

        return view;
    }

    private void fillChart (LineChart lineChart, int index)
    {

        Map monthData = getMonthData(index);
        List<Long> values = new ArrayList<Long>();
        List<Integer> dates = new ArrayList<Integer>();
        for (Integer key : (Set<Integer>) monthData.keySet())
        {
            values.add((Long)monthData.get(key));
            dates.add(key);
        }
        // A trailing date of 0 with value 0 keeps this list the same length as buildDateList's,
        // which also ends in 0.
        dates.add(0);
        values.add((long) 0);

        // each value is scaled against the month's peak
        float max = maxValue(values);
        int valueCount = values.size();
        List<Float> floatValues = new ArrayList<Float>(valueCount);
        for (int i = 0; i < valueCount; i++)
        {
            // A peak of 0 sets every value to 0, because 0f/0f would give NaN.
            if (max == 0)
            {
                floatValues.add((float)0);
            }
            else
            {
                floatValues.add(((float)(values.get(i))/ max));
            }
        }

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < valueCount; i++)
        {
            xVals.add("" + i);
        }

        ArrayList<ChartEntry2> yVals = new ArrayList<ChartEntry2>();
        for (int i = 0; i < valueCount; i++)
        {
            // Each value is scaled against a top of 80. For example, with a peak of 2000, a day of
            // 500 gives 0.25 and then 20.
            float dVal = floatValues.get(i) * 80;
            yVals.add(new ChartEntry2(dVal, i, dates.get(i)));
        }

        // create a dataset
        ChartDataSet set1 = new ChartDataSet(yVals, "DataSet 1");
        set1.setFilled(true);

        ArrayList<ChartDataSet> dataSets = new ArrayList<ChartDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        ChartData cdata = new ChartData(xVals, dataSets);

        // set data
        lineChart.setData(cdata);
    }

    /**
     * This starts from 0, so an all-zero or empty list gives 0.
     */
    private long maxValue(List<Long> values)
    {
        long max = 0;
        for(long num : values)
        {
            if(num > max)
            {
                max = num;
            }
        }
        return max;
    }

    private List buildDateList(int index)
    {
        List dateList = new ArrayList();
        Map month = (Map)months.get(index);
        Set keys = month.keySet();
        for(Object key : keys)
        {
            dateList.add(key);
        }
        // This is the same trailing 0 that fillChart adds, so the chart's dates and points stay
        // the same length.
        dateList.add(0);
        return dateList;
    }


    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        // instantiateItem returns the page view itself as its key, so identity is the test.
        return view == obj;
    }

    final Map getMonthData(int position)
    {
        return (Map)months.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj)
    {
        // obj is the view that instantiateItem added, so it is removed directly.
        container.removeView((View) obj);
    }

}
