/*
 * Base of the chart renderers: it keeps the animator and view port they share and converts dp
 * sizes to pixels.
 */
package cn.telmelin.com.telmelin.widget.chart.e;

import android.content.res.Resources;
import android.graphics.Canvas;

import cn.telmelin.com.telmelin.widget.chart.animation.ChartAnimator;
import cn.telmelin.com.telmelin.widget.chart.utils.ViewPortHandler;

/**
 * Draws a chart's data into the content rectangle of its ViewPortHandler.
 */
public abstract class DataRenderer {
    protected final ChartAnimator animator;
    protected final ViewPortHandler viewPortHandler;

    protected DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
    }

    protected static float dp(float value) {
        // Uses the system display density, not a view's context; at density 2, dp(10) is 20 px.
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public abstract void drawData(Canvas canvas);
}
