/*
 * Adds bar display options to BarLineChartBase and swaps in a BarRenderer. Its setters only store
 * values in package-private fields for code in this package to read when drawing, and none of them
 * asks for a redraw. calculateOffsets chooses between the base layout and a fixed-margin layout
 * according to showGrid.
 */
package cn.telmelin.com.telmelin.widget.chart.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.telmelin.com.telmelin.widget.chart.components.AxisBase;
import cn.telmelin.com.telmelin.widget.chart.components.XAxis;

import java.util.List;

/**
 * Stacked bar chart. Without the grid the bars stand on a timeline, one 50dp slot per x value
 * starting 30dp in, so their centres line up with LineBarChart's hour dots.
 */
public class BarChart extends BarLineChartBase {
    String description = "";
    int maxVisibleValueCount = 100;
    boolean drawValuesForWholeStack = true;
    boolean drawBarShadow;
    boolean drawValueAboveBar = true;
    /**
     * Tops are rounded unless setIsCurvePath(false) is called.
     */
    boolean roundedTops = true;
    /**
     * Per x index the text drawn over the bar, as {value, unit} (see CommonUtil.formatBytesParts).
     */
    List valueList;
    /**
     * When false, every event is reported as unhandled.
     */
    private boolean touchEnabled = true;
    /**
     * These axis objects exist for callers to configure; nothing in this class reads them.
     */
    private final AxisBase axisLeft = new AxisBase();
    private final AxisBase axisRight = new AxisBase();
    private final XAxis xAxis = new XAxis();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initRenderers() {
        super.initRenderers();
        // This runs inside the base constructor, before BarChart's own fields are initialised, so
        // none of them may be used here. super first creates the animator and view port that
        // BarRenderer takes.
        renderer = new BarRenderer(this, animator, viewPortHandler);
    }

    @Override
    protected void calculateOffsets() {
        if (showGrid) {
            super.calculateOffsets();
        } else {
            // Margins in dp turned into pixels: 30dp on the left, top and right and 37dp at the
            // bottom. E.g. at density 2 on a 720x400 view, the content runs from 60,60 to 660,326.
            float density = getResources().getDisplayMetrics().density;
            viewPortHandler.setContent(30 * density, 30 * density, getWidth() - 30 * density, getHeight() - 37 * density);
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Values are written only while the chart has fewer entries than this.
     */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /**
     * true writes one value per bar, false one per stacked segment.
     */
    public void setDrawValuesForWholeStack(boolean whole) {
        drawValuesForWholeStack = whole;
    }

    /**
     * The chart does not zoom, so there is nothing to set.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBarShadow(boolean shadow) {
        drawBarShadow = shadow;
    }

    /**
     * true writes values above the bars, false inside their tops where they fit.
     */
    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    /**
     * true rounds the bars' tops.
     */
    public void setIsCurvePath(boolean curve) {
        roundedTops = curve;
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public AxisBase getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setValueList(List valueList) {
        this.valueList = valueList;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // && short-circuits, so with touch off the base view never sees the event.
        return touchEnabled && super.onTouchEvent(event);
    }

    /**
     * Grows the bars from the bottom over the given time.
     */
    public void playAnimation(int durationMillis) {
        // Same effect as BarLineChartBase.animateChart.
        animator.animateY(durationMillis);
    }
}
