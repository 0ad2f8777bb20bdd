/*
 * Subclasses install a renderer by overriding initRenderers, which every constructor calls.
 * setData stores the data, recomputes deltaX and asks for a redraw. onSizeChanged records the new
 * size and recomputes the content rectangle. onDraw hands drawing to the renderer once both
 * renderer and data exist. The other setters only store values, without redrawing.
 */
package cn.telmelin.com.telmelin.widget.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import cn.telmelin.com.telmelin.util.DisplayUtil;
import cn.telmelin.com.telmelin.widget.chart.animation.ChartAnimator;
import cn.telmelin.com.telmelin.widget.chart.c.ChartData;
import cn.telmelin.com.telmelin.widget.chart.e.DataRenderer;
import cn.telmelin.com.telmelin.widget.chart.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts: holds the data and the x span, keeps the view's size in viewPortHandler and
 * lets the renderer that a subclass installs draw the data. The content rectangle leaves room for
 * the value labels on the left and the x labels at the bottom that the subclasses draw over it.
 */
public class BarLineChartBase extends View {
    /**
     * Left null by this class, so onDraw draws nothing until a subclass sets it.
     */
    protected DataRenderer renderer;
    protected ChartAnimator animator;
    protected ViewPortHandler viewPortHandler;
    protected ChartData data;
    /**
     * The x span: max(point count, x label count) - 1.
     */
    protected float deltaX;
    /**
     * The largest raw value, written as the top label.
     */
    protected long maxValue;
    /**
     * Encoded dates (see CommonUtil.encodeDate) labelling the x axis when showDateLabels is set.
     */
    protected List<Integer> dateList = new ArrayList<Integer>();
    protected boolean showDateLabels;
    protected boolean showGrid;
    private int pointCount;

    public BarLineChartBase(Context context) {
        super(context);
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialised.
        initRenderers();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderers();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRenderers();
    }

    protected void initRenderers() {
        // The animator holds this view so that each animation step can redraw it.
        animator = new ChartAnimator(this);
        viewPortHandler = new ViewPortHandler();
    }

    protected void adjustAxisMinimum() {
        // E.g. pointCount 24 with 10 labels gives 23, and no points with no labels gives max(0,
        // -1) = 0. It reads data, so it may only run once data is set.
        deltaX = Math.max(0, Math.max(pointCount, data.getXValCount()) - 1);
    }

    public float getDeltaX() {
        return deltaX;
    }

    public void setData(ChartData data) {
        this.data = data;
        // pointCount is read only here, so setPointCount must come before setData for it to widen
        // the axis.
        adjustAxisMinimum();
        invalidate();
    }

    public void setDateList(List dateList) {
        this.dateList = dateList;
    }

    /**
     * The number of x points the chart is wide, even before data for all of them exists.
     */
    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * true labels the x axis with dateList, false with hours.
     */
    public void setCharType(boolean showDateLabels) {
        this.showDateLabels = showDateLabels;
    }

    /**
     * Raises the chart from the bottom over the given time.
     */
    public void animateChart(int durationMillis) {
        animator.animateY(durationMillis);
    }

    /**
     * Reveals the chart from left to right over the given time.
     */
    public void animateX(int durationMillis) {
        animator.animateX(durationMillis);
    }

    protected void calculateOffsets() {
        // The left edge is the width of a sample label, and the right edge is shifted by the same
        // amount. E.g. left 60, width 720 and labelSpace 80 give content from 60 to 700, and from
        // 0 down to height - 80.
        float left = DisplayUtil.textWidth("123MB");
        float labelSpace = DisplayUtil.dpToPx(getContext(), 40);
        viewPortHandler.setContent(left, 0, left + getWidth() - labelSpace, getHeight() - labelSpace);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
        // The content rectangle depends on the size alone, so it is worked out here, not per frame.
        calculateOffsets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setData, or by a subclass that installs no renderer.
        if (renderer != null && data != null) {
            renderer.drawData(canvas);
        }
    }
}
