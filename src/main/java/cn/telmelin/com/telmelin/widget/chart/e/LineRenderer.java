/*
 * Turns each data set's entries into a path of cubic segments in the content rectangle and strokes
 * it. For filled sets it then extends the same path down to the fill line and closes it for a
 * translucent fill. Positions come from the provider's deltaX and the data's y maximum, both
 * replaced by 1 when not positive. The animator's X phase limits how many entries are used, and
 * its Y phase scales their height.
 */
package cn.telmelin.com.telmelin.widget.chart.e;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import cn.telmelin.com.telmelin.widget.chart.animation.ChartAnimator;
import cn.telmelin.com.telmelin.widget.chart.c.ChartData;
import cn.telmelin.com.telmelin.widget.chart.d.LineDataProvider;
import cn.telmelin.com.telmelin.widget.chart.data.ChartDataSet;
import cn.telmelin.com.telmelin.widget.chart.data.ChartEntry;
import cn.telmelin.com.telmelin.widget.chart.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws each series as a smooth white curve through its entries, filled below when the series
 * asks for it. x runs over deltaX slots of the content width, y from 0 up to the data's largest
 * value; the animator's phases reveal the curve left to right and raise it.
 */
public class LineRenderer extends DataRenderer {
    private final LineDataProvider provider;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineRenderer(LineDataProvider provider, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.provider = provider;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        linePaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        // Alpha 60 of 255 keeps the fill translucent, so the line drawn before it stays visible.
        fillPaint.setAlpha(60);
    }

    @Override
    public void drawData(Canvas canvas) {
        ChartData data = provider.getLineData();
        if (data == null) {
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        float deltaX = provider.getDeltaX() > 0 ? provider.getDeltaX() : 1f;
        float max = data.getYMax();
        float yMax = max > 0 ? max : 1f;
        for (ChartDataSet set : data.getDataSets()) {
            List<? extends ChartEntry> entries = set.getEntries();
            // Rounded up so any positive phase shows at least one entry: 5 entries at phase 0.5
            // give ceil(2.5) = 3.
            int count = (int) Math.ceil(entries.size() * animator.getPhaseX());
            if (count < 1) {
                continue;
            }
            Path path = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < count; i++) {
                ChartEntry e = entries.get(i);
                // With deltaX 6 and content width 300, x index 3 lands at left + 150.
                float x = c.left + e.getXIndex() / deltaX * c.width();
                float y = c.bottom - e.getVal() / yMax * c.height() * animator.getPhaseY();
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    float midX = (prevX + x) / 2;
                    // Both control points sit at the horizontal midpoint, one at each end's
                    // height. The curve therefore leaves and enters each point flat and stays
                    // between the two y values.
                    path.cubicTo(midX, prevY, midX, y, x, y);
                }
                prevX = x;
                prevY = y;
            }
            // Stroked before the fill edges are added, so the vertical sides and the base line are
            // never drawn as part of the curve.
            canvas.drawPath(path, linePaint);
            if (set.isFilled()) {
                // Unlike the curve, the fill line is not scaled by phase Y; a fill position of 0
                // puts it on the content bottom.
                float fillY = c.bottom - provider.getFillFormatter().getFillLinePosition(set) / yMax * c.height();
                // The first entry is always among those drawn, so the closed area covers only the
                // drawn part of the curve.
                float firstX = c.left + entries.get(0).getXIndex() / deltaX * c.width();
                path.lineTo(prevX, fillY);
                path.lineTo(firstX, fillY);
                path.close();
                canvas.drawPath(path, fillPaint);
            }
        }
    }
}
