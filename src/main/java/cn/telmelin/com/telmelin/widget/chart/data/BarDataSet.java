/*
 * A data set that also holds the colour list BarRenderer paints stack segments with.
 */
package cn.telmelin.com.telmelin.widget.chart.data;

import java.util.List;

/**
 * A bar series; colors[i] paints the i-th value of each stacked entry.
 */
public class BarDataSet extends ChartDataSet {
    private int[] colors = {0xff2d95ea};

    public BarDataSet(List<? extends ChartEntry> entries, String label) {
        super(entries, label);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getColor(int stackIndex) {
        // Colours repeat when a stack has more values than colours: with two colours, index 3 gets
        // colors[1]. The array must be non-empty.
        return colors[stackIndex % colors.length];
    }
}
