/*
 * Lets LineRenderer read a chart's line data, fill formatter and x span without depending on the
 * chart class.
 */
package cn.telmelin.com.telmelin.widget.chart.d;

import cn.telmelin.com.telmelin.widget.chart.c.ChartData;
import cn.telmelin.com.telmelin.widget.chart.f.FillFormatter;

/**
 * What a LineRenderer needs from its chart.
 */
public interface LineDataProvider {
    /**
     * LineRenderer draws nothing when this returns null.
     */
    ChartData getLineData();

    FillFormatter getFillFormatter();

    /**
     * The x span: the last x index of the chart's width.
     */
    float getDeltaX();
}
