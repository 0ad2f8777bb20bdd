/*
 * Extends the bar chart with an overlay drawn after the base drawing in each onDraw. When showGrid
 * is set, the overlay is a white grid with dates or day numbers along the bottom and the max and
 * zero values at the left. Otherwise it is a horizontal 24-hour timeline. The three timeline steps
 * share one layout: slot i sits at 55dp + i*50dp, the baseline and dots share y = chart height -
 * 37dp, and the hour labels sit 25dp lower. The dot for the current hour, read from Main_DbHelper,
 * gets an extra highlight ring.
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
import cn.telmelin.com.telmelin.storage.Main_DbHelper;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.DisplayUtil;

public class LineBarChart extends BarChart {

    public LineBarChart(Context context) {
        super(context);
    }

    public LineBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The matching restoreToCount returns the canvas to its pre-overlay save count.
        int save = canvas.save();
        if (showGrid) { //绘制网格和坐标
            drawGridAndLabels(canvas);
        } else {
            drawTimeline(canvas);
        }
        canvas.restoreToCount(save);

    }

    public void drawGridAndLabels(Canvas canvas) {
        // draw grid Canvas.
        float r = DisplayUtil.dpToPx(GApplication.getAppContext(), 40);
        // b is the plot bottom; the lowest 40dp (r) are kept for the x-axis labels.
        float b = viewPortHandler.getChartHeight() - r;
        float re = viewPortHandler.getChartWidth();
        Paint gPaint = new Paint();
        gPaint.setStyle(Paint.Style.STROKE);
        gPaint.setStrokeWidth(DisplayUtil.dpToPx(GApplication.getAppContext(), 1));
        gPaint.setColor(Color.WHITE);
        gPaint.setAlpha(120);

        // Splits the plot into three bands: i = 0 and 3 give solid lines at the top (y=0) and
        // bottom (y=b), and i = 1 and 2 give dashed lines at b/3 and 2b/3.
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
                // Clearing the dash keeps the next line, the solid bottom one at i = 3, from being
                // drawn dashed.
                gPaint.setPathEffect(null);
            }

        }
        //draw value Canvas.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(DisplayUtil.dpToPx(GApplication.getAppContext(), 10));
        paint.setAlpha(221); //0.87
        //label every fourth entry of the date list on the x axis.
        if (showDateLabels) {
            int size = dateList.size();
            // One label per four dates, rounded up: 30 dates give (30+3)/4 = 8 labels, for indices
            // 0, 4, ..., 28. With no dates the loop draws nothing.
            int valNum = (size+3)/4;
            // Labels are spaced evenly over the width minus r, each shifted right by the width of
            // the sample text "123MB".
            float unit = (re - r)/valNum;
            float vl = DisplayUtil.textWidth("123MB");
            // Text baseline in the middle of the bottom r band.
            float ty = viewPortHandler.getChartHeight() - r/2;
            int n = 0;
            for (int i = 0; i < size; i++) {
                if (i%4 == 0) {
                    // The first and last labels show month.day and the ones between show only the
                    // day; n counts labels drawn, not dates.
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
            // The cast applies to deltaX before the integer division: deltaX 31 gives 31/4 = 7
            // labels, day numbers i*4+1 = 1, 5, 9, ..., 25. Under 4 gives none.
            int valNum = (int)deltaX/4;
            float unit = (re - r)/valNum;
            float vl = DisplayUtil.textWidth("123MB");
            float ty = viewPortHandler.getChartHeight() - r/2;
            for (int i = 0; i < valNum; i++) {
                // Pads one-digit days to two digits, so 5 prints as 05.
                if ((i*4+1)<10) {
                    canvas.drawText("0" + (i*4+1), unit*i + vl, ty, paint);
                } else {
                    canvas.drawText((i*4+1) + "", unit*i + vl, ty, paint);
                }
            }
        }
        // Max value goes just under the top grid line, and the zero label 2dp above the bottom
        // one.
        canvas.drawText(CommonUtil.formatBytes(maxValue), 0, DisplayUtil.dpToPx(GApplication.getAppContext(), 10), paint); //draw the max value
        canvas.drawText("0",  0, b - DisplayUtil.dpToPx(GApplication.getAppContext(), 2), paint); //draw the min value

    }

    /**
     * Order matters: the dots come after the baseline so they are painted over it.
     */
    private void drawTimeline(Canvas canvas) {
        // 1.画基准线
        drawBaseline(canvas);
        // 2.画数据点
        drawDataPoints(canvas);
        // 3.画数据点对应的时间描述
        drawHourLabels(canvas);
    }

    private void drawBaseline(Canvas canvas) {
        // 画笔
        Paint mRoundPaint = new Paint();
        // 给画笔 设置宽度
        float px = DisplayUtil.dpToPx(GApplication.appContext, 1);
        mRoundPaint.setStrokeWidth(px);
        // 给画笔 设置颜色
        mRoundPaint.setColor(0xffc3d8e4);
        // 获得像素点的距离

        float margin = DisplayUtil.dpToPx(GApplication.getAppContext(), 50);


        float startX = DisplayUtil.dpToPx(GApplication.appContext, 50)
                + DisplayUtil.dpToPx(GApplication.appContext, 5);
        // startY = height - 50dp + 13dp, the same y that drawDataPoints uses, so the line runs
        // through the dot centres. It spans from 55dp in from each side.
        float startY = viewPortHandler.getChartHeight() - margin
                + DisplayUtil.dpToPx(GApplication.appContext, 13);


        canvas.drawLine(startX, startY, viewPortHandler.getChartWidth() - startX,startY,
                mRoundPaint);

    }

    /**
     * 绘制文字 时间
     */
    private void drawHourLabels(Canvas canvas) {
        // 画笔
        Paint tPaint = new Paint();

        // 给画笔设置文字大小
        tPaint.setTextSize(DisplayUtil.dpToPx(GApplication.appContext, 12));
        // 给画笔 设置颜色
        tPaint.setColor(0xff41515e);
        // 设置抗锯齿
        tPaint.setAntiAlias(true);

        int mRoundWidth = DisplayUtil.dpToPx(GApplication.appContext, 40);
        int marginGap = DisplayUtil.dpToPx(GApplication.appContext, 10);

        float margin = DisplayUtil.dpToPx(GApplication.getAppContext(), 50);

        // 文字宽度(0:00 和 10:00)
        float singleDigitWidth = DisplayUtil.textWidth("0:00");
        float doubleDigitWidth = DisplayUtil.textWidth("10:00");

        // 50dp - (w - 10dp)/2 equals 55dp - w/2, so each label is centred under its dot at 55dp +
        // i*50dp, given the width textWidth reports. Two-digit hours use the width of "10:00".
        float singleDigitX = DisplayUtil.dpToPx(GApplication.appContext, 50) - (singleDigitWidth - marginGap) / 2;

        float doubleDigitX = DisplayUtil.dpToPx(GApplication.appContext, 50)
                - (doubleDigitWidth - marginGap) / 2;

        // height - 50dp + 38dp puts the labels 25dp below the baseline and dots.
        float startY = viewPortHandler.getChartHeight() - margin
                + DisplayUtil.dpToPx(GApplication.appContext, 19) * 2;

        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                // The step between hours is marginGap + mRoundWidth = 50dp, matching
                // drawDataPoints.
                canvas.drawText(i + ":" + "00", singleDigitX + (marginGap + mRoundWidth) * i,
                        startY, tPaint);
            } else {
                canvas.drawText(i + ":" + "00", doubleDigitX + (marginGap + mRoundWidth)
                        * i, startY, tPaint);
            }
        }

    }


    /**
     * 绘制数据点
     */
    private void drawDataPoints(Canvas canvas) {
        // 圆点画笔
        Paint bPaint = new Paint();
        // 给画笔设置宽度 3
        float px = DisplayUtil.dpToPx(GApplication.appContext, 3);
        bPaint.setStrokeWidth(px);
        // 设置实心
        bPaint.setStyle(Paint.Style.FILL);
        // 给画笔设置颜色
        bPaint.setColor(0xffc3d8e4);
        // 设置抗锯齿
        bPaint.setAntiAlias(true);

        // aPaint copies every bPaint setting and changes only the colour.
        Paint aPaint = new Paint(bPaint);
        aPaint.setColor(0xfff5a623);

        int mRoundWidth = DisplayUtil.dpToPx(GApplication.appContext, 40);
        int marginGap = DisplayUtil.dpToPx(GApplication.appContext, 10);

        int leftMargin = DisplayUtil.dpToPx(GApplication.appContext, 50);

        // space = 55dp, the x of the first dot, equal to the baseline's start.
        float space = leftMargin + DisplayUtil.dpToPx(GApplication.appContext, 5);


        float margin = DisplayUtil.dpToPx(GApplication.getAppContext(), 50);

        float y = viewPortHandler.getChartHeight() - margin
                + DisplayUtil.dpToPx(GApplication.appContext, 13);

        float dotRadius = DisplayUtil.dpToPx(GApplication.appContext, 3);
        // hour is compared with slot indices 0 to 23; a value outside that range highlights no
        // dot.
        int hour = Main_DbHelper.getHourOfDay();
        // 画圆点, 当前小时的圆点外加一圈高亮
        for (int i = 0; i < 24; i++) {
            if (hour == i) {
                // The 5dp highlight disc is drawn first so the normal 3dp dot painted on top
                // leaves a 2dp coloured ring. Reversing the order would hide the dot.
                canvas.drawCircle(space + i * (marginGap + mRoundWidth), y, dotRadius + DisplayUtil.dpToPx(GApplication.appContext, 2), aPaint);
            }

            canvas.drawCircle(space + i * (marginGap + mRoundWidth), y,
                    dotRadius, bPaint);

        }


    }



}
