/*
 * Holds the labels and data sets as passed in and derives the counts and the top value from them
 * on every call, without caching.
 */
package cn.telmelin.com.telmelin.widget.chart.c;

import cn.telmelin.com.telmelin.widget.chart.data.ChartDataSet;
import cn.telmelin.com.telmelin.widget.chart.data.ChartEntry;

import java.util.List;

/**
 * The x labels and the series of a chart, with the value range over all series.
 */
public class ChartData {
    protected final List<String> xVals;
    protected final List<? extends ChartDataSet> dataSets;

    public ChartData(List<String> xVals, List<? extends ChartDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<? extends ChartDataSet> getDataSets() {
        return dataSets;
    }

    public int getXValCount() {
        // Counts labels, not entries; BarLineChartBase takes it for the x span.
        return xVals.size();
    }

    public int getEntryCount() {
        // Entries of all sets added together, e.g. two sets of 24 entries give 48.
        int count = 0;
        for (ChartDataSet set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /**
     * The largest entry (stacked entries summed); 0 when there is none.
     */
    public float getYMax() {
        // Starting from 0 also keeps the result at 0 when every entry is negative.
        float max = 0f;
        for (ChartDataSet set : dataSets) {
            for (ChartEntry e : set.getEntries()) {
                max = Math.max(max, e.getVal());
            }
        }
        return max;
    }
}
