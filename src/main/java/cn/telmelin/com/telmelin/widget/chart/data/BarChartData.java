/*
 * Adds a value formatter to the chart data; BarRenderer uses it only when the chart's data is of
 * this class.
 */
package cn.telmelin.com.telmelin.widget.chart.data;

import cn.telmelin.com.telmelin.widget.chart.c.ChartData;
import cn.telmelin.com.telmelin.widget.chart.formatter.ValueFormatter;

import java.util.List;

/**
 * Bar chart data: x labels, bar series and the formatter of the drawn values.
 */
public class BarChartData extends ChartData {
    /**
     * Null until set; BarRenderer then writes values with String.valueOf, so a value of 3 is drawn
     * as 3.0.
     */
    private ValueFormatter valueFormatter;

    public BarChartData(List<String> xVals, List<? extends ChartDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
