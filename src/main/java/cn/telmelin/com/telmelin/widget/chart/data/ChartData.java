/*
 * Passes x labels and line series straight to the base ChartData of package c and adds nothing.
 */
package cn.telmelin.com.telmelin.widget.chart.data;

import java.util.List;

/**
 * Line chart data: x labels and line series.
 */
public class ChartData extends cn.telmelin.com.telmelin.widget.chart.c.ChartData {
    public ChartData(List<String> xVals, List<? extends ChartDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
