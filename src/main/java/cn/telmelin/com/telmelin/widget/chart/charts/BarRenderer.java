/*
 * Lays out the bars of a BarChart's data inside the ViewPortHandler's content rectangle and paints
 * them on each drawData call. Each entry's stacked values become segments piled up from the
 * content bottom, and each segment's top becomes the next one's bottom. Segment heights are scaled
 * by the data's y maximum and the animator's Y phase. Values are labelled per segment or, through
 * drawStackValue, once per stack, and the chart's description is written last.
 */
package cn.telmelin.com.telmelin.widget.chart.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.telmelin.com.telmelin.widget.chart.animation.ChartAnimator;
import cn.telmelin.com.telmelin.widget.chart.data.BarChartData;
import cn.telmelin.com.telmelin.widget.chart.data.BarDataSet;
import cn.telmelin.com.telmelin.widget.chart.data.ChartDataSet;
import cn.telmelin.com.telmelin.widget.chart.data.ChartEntry;
import cn.telmelin.com.telmelin.widget.chart.e.DataRenderer;
import cn.telmelin.com.telmelin.widget.chart.formatter.ValueFormatter;
import cn.telmelin.com.telmelin.widget.chart.utils.ViewPortHandler;

/**
 * Draws a BarChart: one slot per x label, a bar 40% of the slot wide in its middle, its stacked
 * values bottom up in the data set's colours and scaled against the highest stack, then the
 * values and the description.
 */
class BarRenderer extends DataRenderer {
    private final BarChart chart;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BarRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
        textPaint.setColor(0xff41515e);
        textPaint.setTextSize(dp(10));
    }

    @Override
    public void drawData(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        // Dividing by at least one keeps an empty label list from producing an infinite slot
        // width.
        int slots = Math.max(1, chart.data.getXValCount());
        float slot = c.width() / slots;
        float max = chart.data.getYMax();
        // A non-positive maximum falls back to 1, so the height division below never divides by
        // zero.
        float yMax = max > 0 ? max : 1f;
        // 0.2 of the slot is half the 0.4-slot bar width, so a tall enough top segment gets a full
        // semicircle; a 60 px slot gives a 24 px bar and a 12 px radius.
        float radius = chart.roundedTops ? slot * 0.2f : 0f;
        boolean drawValues = chart.data.getEntryCount() < chart.maxVisibleValueCount;
        ValueFormatter formatter = chart.data instanceof BarChartData ? ((BarChartData) chart.data).getValueFormatter() : null;
        // The description below leaves the paint right-aligned.
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (ChartDataSet set : chart.data.getDataSets()) {
            for (ChartEntry e : set.getEntries()) {
                // The bar spans 0.3 to 0.7 of its slot. With width 300 and 5 labels the slot is
                // 60, so xIndex 2 runs from left+138 to left+162. Entries of different sets with
                // the same x index share this spot and overlap.
                float left = c.left + slot * (e.getXIndex() + 0.3f);
                float right = left + slot * 0.4f;
                if (chart.drawBarShadow) {
                    barPaint.setColor(0x22000000);
                    // The shadow fills the bar's column over the full content height and is drawn
                    // first, so the segments cover it.
                    canvas.drawRect(left, c.top, right, c.bottom, barPaint);
                }
                float bottom = c.bottom;
                float[] vals = e.getVals();
                for (int i = 0; i < vals.length; i++) {
                    // Each segment rises by its own share of the height; with yMax 10, content
                    // height 200 and phase 1, a value of 3 is 60 px tall.
                    float top = bottom - vals[i] / yMax * c.height() * animator.getPhaseY();
                    barPaint.setColor(set instanceof BarDataSet ? ((BarDataSet) set).getColor(i) : Color.WHITE);
                    // Only the uppermost segment gets the rounded top.
                    if (radius > 0 && i == vals.length - 1 && bottom - top > radius) {
                        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, barPaint);
                        // drawRoundRect rounds all four corners, and this plain rect from one
                        // radius below the top down to the bottom squares the lower corners again.
                        // The height test above keeps this rect from being inverted.
                        canvas.drawRect(left, top + radius, right, bottom, barPaint);
                    } else {
                        canvas.drawRect(left, top, right, bottom, barPaint);
                    }
                    if (drawValues && !chart.drawValuesForWholeStack && vals[i] > 0) {
                        String text = formatter != null ? formatter.format(vals[i]) : String.valueOf(vals[i]);
                        // The baseline sits half the text size below the segment's middle, which
                        // roughly centres the digits vertically.
                        canvas.drawText(text, (left + right) / 2, (top + bottom + textPaint.getTextSize()) / 2, textPaint);
                    }
                    // The next segment starts at this one's top, so after the loop bottom holds
                    // the top of the whole stack.
                    bottom = top;
                }
                if (drawValues && chart.drawValuesForWholeStack && e.getVal() > 0) {
                    // Drawn after all segments so the total is not covered by the bar.
                    drawStackValue(canvas, e, bottom, c.bottom, (left + right) / 2, formatter, textPaint);
                }
            }
        }
        if (chart.description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Placed 4 dp in from the bottom-right corner of the whole chart, not of the content
            // rectangle.
            canvas.drawText(chart.description, viewPortHandler.getChartWidth() - dp(4), viewPortHandler.getChartHeight() - dp(4), textPaint);
        }
    }

    /**
     * Writes the stack's value from valueList if it has one for this x, else formatted; above the
     * bar, or inside its top when asked and the bar is tall enough.
     */
    private void drawStackValue(Canvas canvas, ChartEntry e, float top, float bottom, float x, ValueFormatter formatter, Paint textPaint) {
        String text;
        // A valueList item is picked by x index and must be a String array of at least two parts,
        // which are joined.
        if (chart.valueList != null && e.getXIndex() < chart.valueList.size()) {
            String[] parts = (String[]) chart.valueList.get(e.getXIndex());
            text = parts[0] + parts[1];
        } else {
            text = formatter != null ? formatter.format(e.getVal()) : String.valueOf(e.getVal());
        }
        float size = textPaint.getTextSize();
        // The text goes inside the bar only when the bar is taller than the text plus 4 dp. At
        // density 2 the text size is 20 px, so the bar needs more than 28 px; otherwise the text
        // sits 4 dp above the top.
        if (!chart.drawValueAboveBar && bottom - top > size + dp(4)) {
            canvas.drawText(text, x, top + size + dp(2), textPaint);
        } else {
            canvas.drawText(text, x, top - dp(4), textPaint);
        }
    }
}
