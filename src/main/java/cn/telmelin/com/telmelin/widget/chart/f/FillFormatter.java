/*
 * LineRenderer asks for this y value only for data sets that are filled.
 */
package cn.telmelin.com.telmelin.widget.chart.f;

import cn.telmelin.com.telmelin.widget.chart.data.ChartDataSet;

/**
 * Gives the y value down to which the area under a filled line is painted.
 */
public interface FillFormatter {
    float getFillLinePosition(ChartDataSet dataSet);
}
