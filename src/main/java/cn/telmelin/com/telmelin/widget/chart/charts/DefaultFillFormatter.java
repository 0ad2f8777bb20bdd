/*
 * Returns a fill line of 0 for every data set, so LineRenderer closes each filled area along the
 * content rectangle's bottom edge.
 */
package cn.telmelin.com.telmelin.widget.chart.charts;

import cn.telmelin.com.telmelin.widget.chart.data.ChartDataSet;
import cn.telmelin.com.telmelin.widget.chart.f.FillFormatter;

/**
 * Fills down to the zero line, where the y axis of every chart here starts.
 */
public class DefaultFillFormatter implements FillFormatter {

    public DefaultFillFormatter(BarLineChartBase chart) {
    }

    @Override
    public float getFillLinePosition(ChartDataSet dataSet) {
        return 0f;
    }
}
