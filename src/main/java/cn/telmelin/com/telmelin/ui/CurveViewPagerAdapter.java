/*
 * Shows traffic by hour in a one-page pager with a total label and a filled line chart.
 * instantiateItem inflates the page, sums the hour-to-bytes map for the total and takes its
 * largest value as the chart scale. populateChart then fills missing hours 0 to 23 with zero,
 * sorts hours ascending, scales each value against the largest and hands points and labels to
 * LineChart. The chart's click listener reads this adapter's dataMap, so what it passes on is the
 * zero-filled map.
 */
package cn.telmelin.com.telmelin.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.widget.chart.data.ChartData;
import cn.telmelin.com.telmelin.widget.chart.data.ChartDataSet;
import cn.telmelin.com.telmelin.widget.chart.data.ChartEntry2;
import cn.telmelin.com.telmelin.widget.chart.charts.LineChart;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CurveViewPagerAdapter extends PagerAdapter {

    /**
     * Integer hour keys map to Long values; with the raw type, a key or value of another type
     * fails only at the casts below.
     */
    Map dataMap = new HashMap();
    Context context;
    private LineChart chart;

    public CurveViewPagerAdapter(Map dataMap, Context context) {
        this.context = context;
        this.dataMap = dataMap;
    }

    @Override
    public int getCount() {
        // Only one page exists, so instantiateItem never reads position.
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the view joins the container only at the end of this method.
        View view = inflater.inflate(R.layout.main_activity_viewpager_curveview_layout, null);
        view.findViewById(R.id.right_content).setVisibility(View.GONE);
        TextView totalText = (TextView) view.findViewById(R.id.total_value);
        TextView monthText = (TextView) view.findViewById(R.id.month_txt);
        monthText.setVisibility(View.VISIBLE);
        long total = 0;
        long maxMobNetWorkValue = 0;
        for (Integer key : (Set<Integer>) dataMap.keySet()) {
            total += (Long) dataMap.get(key);
            // The max is taken before populateChart adds zero hours, which cannot raise it; an
            // empty map leaves both total and max at 0.
            maxMobNetWorkValue = (Long) dataMap.get(key) > maxMobNetWorkValue ? (Long) dataMap.get(key) : maxMobNetWorkValue;
        }
        totalText.setText(CommonUtil.formatBytes(total));
        monthText.setText(context.getString(R.string.todays));
        chart = (LineChart) view.findViewById(R.id.line_chart);
        chart.animateChart(1500);
        // 25 points fit 24 hours plus the trailing zero that populateChart appends, when the map
        // holds only keys 0 to 23.
        chart.setPointCount(25);
        chart.setMaxValue(maxMobNetWorkValue);
        chart.setCharType(false);
        chart.setOnClickListener(new CurveClickListener(this));
        populateChart(chart);
        container.addView(view);
        return view;
    }

    private void populateChart(LineChart chart) {
        // Writes the zeros into the map given to the constructor, since dataMap is that same
        // object.
        for (int hour = 0; hour <= 23; hour++) {
            if (!dataMap.containsKey(hour)) {
                dataMap.put(hour, 0L);
            }
        }
        // 按小时升序排序
        Comparator<Integer> hourComparator = new HourComparator(this);
        TreeMap<Integer, Long> sortedMap = new TreeMap<Integer, Long>(hourComparator);
        for (Integer key : (Set<Integer>) dataMap.keySet()) {
            sortedMap.put(key, (Long) dataMap.get(key));
        }

        // 按小时顺序取出流量值
        List<Long> allNumbers = new ArrayList<Long>();
        for (Integer i : sortedMap.keySet()) {
            allNumbers.add(sortedMap.get(i));
        }

        // 添加停留点
        allNumbers.add(0L);

        int pointCount = allNumbers.size();
        float maxValue = findMaxValue(allNumbers);
        List<Float> convertedNumbers = new ArrayList<Float>(pointCount);
        for (int i = 0; i < pointCount; ++i) {
            // A zero max would divide by zero, so every point is drawn at 0 instead.
            if (maxValue == 0) {
                convertedNumbers.add(0f);
            } else {
                // For a value of 500 and a max of 2000 this gives 0.25.
                convertedNumbers.add((float) allNumbers.get(i) / maxValue);
            }
        }
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < pointCount; ++i) {
            // Labels are the indexes as text, "0" to "24" for 25 points.
            labels.add("" + i);
        }

        List<ChartEntry2> entries = new ArrayList<ChartEntry2>();
        for (int i = 0; i < pointCount; ++i) {
            float convertedVale = convertedNumbers.get(i);
            // Scales to the range 0 to 80: the 2000 max maps to 80 and the 500 value to 20.
            convertedVale *= 80f;
            ChartEntry2 entry = new ChartEntry2(convertedVale, i, Color.WHITE);
            entries.add(entry);
        }

        ChartDataSet dataSet = new ChartDataSet(entries, "DataSet 1");
        dataSet.setDrawFilled(true);
        List<ChartDataSet> dataSets = new ArrayList<ChartDataSet>();
        dataSets.add(dataSet);

        chart.setData(new ChartData(labels, dataSets));
    }

    private long findMaxValue(List<Long> list) {
        // Starting at 0 means an empty list returns 0.
        long maxValue = 0L;
        for (long i : list) {
            maxValue = i > maxValue ? i : maxValue;
        }
        return maxValue;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
