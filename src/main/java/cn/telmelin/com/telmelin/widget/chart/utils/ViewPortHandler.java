/*
 * Holds the chart size and content rectangle that renderers read; both stay zero until their
 * setters are called.
 */
package cn.telmelin.com.telmelin.widget.chart.utils;

import android.graphics.RectF;

/**
 * The size of a chart and the rectangle its data is drawn in, kept up to date from the view.
 */
public class ViewPortHandler {
    private float chartWidth;
    private float chartHeight;
    private final RectF content = new RectF();

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, right, bottom);
    }

    /**
     * Returns the live rectangle, so later setContent calls show through, and changes made to it
     * alter the handler.
     */
    public RectF getContentRect() {
        return content;
    }
}
