/*
 * A line chart that plugs a LineRenderer into the BarLineChartBase drawing path and, through
 * LineDataProvider, hands that renderer its data and fill formatter. initRenderers installs the
 * renderer and a default fill formatter, and adjustAxisMinimum keeps the x range nonzero once
 * entries exist. Each onDraw lets the base class draw first, then paints the same white grid,
 * bottom labels and max/zero values as the grid mode of LineBarChart, with no timeline
 * alternative.
 */
package cn.telmelin.com.telmelin.widget.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.DisplayUtil;
import cn.telmelin.com.telmelin.widget.chart.c.ChartData;
import cn.telmelin.com.telmelin.widget.chart.d.LineDataProvider;
import cn.telmelin.com.telmelin.widget.chart.e.LineRenderer;
import cn.telmelin.com.telmelin.widget.chart.f.FillFormatter;

public class LineChart extends BarLineChartBase implements LineDataProvider {


    /**
     * the width of the highlighting line
     */
    protected float highlightLineWidth = 3f;

    /**
     * formatter for customizing the position of the fill-line
     */
    private FillFormatter fillFormatter;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initRenderers() {
        super.initRenderers();
        // The renderer receives this chart as its LineDataProvider, so it reads the data and the
        // fill formatter through getLineData and getFillFormatter.
        renderer = new LineRenderer(this, animator, viewPortHandler);

        // Setting the formatter here means getFillFormatter returns a formatter once renderers are
        // initialised.
        fillFormatter = new DefaultFillFormatter(this);
    }

    @Override
    protected void adjustAxisMinimum () {
        super.adjustAxisMinimum();

        // A zero x range with entries present is widened to 1 so the axis spans something. deltaX
        // 1 still gives (int)1/4 = 0 day labels in drawGridAndLabels.
        if (deltaX == 0 && data.getEntryCount() > 0 )
            deltaX = 1.0f;
    }

    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }
    public void setFillFormatter(FillFormatter formatter) {
        // Null is never stored; it falls back to a new DefaultFillFormatter, so getFillFormatter
        // does not return null after this call.
        if (formatter == null)
            fillFormatter = new DefaultFillFormatter(this);
        else
            fillFormatter = formatter;
    }

    @Override
    public FillFormatter getFillFormatter() {
        return fillFormatter;
    }

    @Override
    public ChartData getLineData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grid and labels are drawn over the base chart on every frame; unlike LineBarChart there
        // is no showGrid check.
        int save = canvas.save();
        drawGridAndLabels(canvas);  //绘制网格和坐标
        canvas.restoreToCount(save);
    }

    public void drawGridAndLabels(Canvas canvas) {
        // draw grid Canvas.
        float r = DisplayUtil.dpToPx(GApplication.getAppContext(), 40);
        float b = viewPortHandler.getChartHeight() - r;
        float re = viewPortHandler.getChartWidth();

        Paint gPaint = new Paint();
        gPaint.setStyle(Paint.Style.STROKE);
        gPaint.setStrokeWidth(DisplayUtil.dpToPx(GApplication.getAppContext(), 1));
        gPaint.setColor(Color.WHITE);
        gPaint.setAlpha(120);

        // Three bands: solid lines at y=0 and y=b, dashed at b/3 and 2b/3. The path effect is
        // cleared after each dashed line so the solid bottom line stays solid.
        float s = b/3.0f;
        for (int i = 0; i < 4; i++) {
            if (i % 3 == 0) {
                canvas.drawLine(0, i * s, re, i * s, gPaint);
            } else {
                Path path = new Path();
                path.moveTo(0, i * s);
                path.lineTo(re, i * s);
                // 架设虚线间距及宽度
                gPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5},1));
                // 绘制虚线
                canvas.drawPath(path,gPaint);
                gPaint.setPathEffect(null);
            }

        }
        //draw value Canvas.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(DisplayUtil.dpToPx(GApplication.getAppContext(), 10));
        paint.setAlpha(221); //0.87
        //value := unit*index + textWidth("123MB")
        if (showDateLabels) {
            int size = dateList.size();
            // (size+3)/4 rounds up: 9 dates give 3 labels at indices 0, 4 and 8, the first and
            // last with month.day and the middle with the day only.
            int valNum = (size+3)/4;
            float unit = (re - r)/valNum;
            float vl = DisplayUtil.textWidth("123MB");
            float ty = viewPortHandler.getChartHeight() - r/2;
            int n = 0;
            for (int i = 0; i < size; i++) {
                if (i%4 == 0) {
                    if (i == 0) {
                        canvas.drawText(CommonUtil.extractMonth(dateList.get(i))+"."+CommonUtil.extractDay(dateList.get(i)), unit*n + vl, ty, paint);
                    } else if (n == valNum -1) {
                        canvas.drawText(CommonUtil.extractMonth(dateList.get(i))+"."+CommonUtil.extractDay(dateList.get(i)), unit*n + vl, ty, paint);
                    } else {
                        canvas.drawText(CommonUtil.extractDay(dateList.get(i)) + "", unit*n + vl, ty, paint);
                    }
                    n ++;
                }
            }
        } else {
            // deltaX is truncated and then divided: 12 gives 3 labels, 01, 05 and 09.
            int valNum = (int)deltaX/4;
            float unit = (re - r)/valNum;
            float vl = DisplayUtil.textWidth("123MB");
            float ty = viewPortHandler.getChartHeight() - r/2;
            for (int i = 0; i < valNum; i++) {
                if ((i*4+1)<10) {
                    canvas.drawText("0" + (i*4+1), unit*i + vl, ty, paint);
                } else {
                    canvas.drawText((i*4+1) + "", unit*i + vl, ty, paint);
                }

            }
        }
        // 0L widens to an x of 0. The max value goes just below the top line, and zero 2dp above
        // the bottom line.
        canvas.drawText(CommonUtil.formatBytes(maxValue), 0L, DisplayUtil.dpToPx(GApplication.getAppContext(), 10), paint); //draw the max value
        canvas.drawText("0",  0L, b - DisplayUtil.dpToPx(GApplication.getAppContext(), 2), paint); //draw the min value

    }

}
