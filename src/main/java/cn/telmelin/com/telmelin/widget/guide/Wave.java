/*
 * Draws two filled sine waves, a fainter back one under a front one, that scroll as their phases
 * grow each frame. configure sets the wave width from a type code. onMeasure builds the paints and
 * geometry, and gaining window focus retries the geometry if the width was still unknown. While
 * the window is not GONE, a WaveFrameTask keeps calling buildPaths and invalidate, and onDraw only
 * fills the two prepared paths.
 */
package cn.telmelin.com.telmelin.widget.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.util.DisplayUtil;

import com.cmcm.flowmonitor.R;

class Wave extends View {


    /**
     * Phase in radians for the back wave's sine; configure starts it at segmentCount * 0.4, e.g. 8
     * segments give 3.2.
     */
    private float backPhase;
    private WaveFrameTask frameTask;
    private int waveLeft;
    private int waveRight;
    private int waveBottom;
    private double angularFrequency;
    private int frontColor;
    private int backColor;

    private float waveFactor;
    private float widthFactor;
    private int segmentCount;

    private float endX;
    /**
     * Pixel length of one full sine period, the view width times widthFactor; 0 means the geometry
     * is not yet computed.
     */
    private float waveWidth;
    private final int largeCount = 300;
    private final int mediumCount = 8;
    private final int smallCount = 5;
    private final float largeScale = 1.5f;
    private final float mediumScale = 1.0f;
    private final float smallScale = 0.5f;
    private final float largeFactor = 0.13f;
    private final float mediumFactor = 0.09f;
    private final float smallFactor = 0.05f;
    public final int frontAlpha = 200;
    public final int backAlpha = 100;
    private final float stepSize = 20f;
    private final double twoPi = Math.PI * 2;

    private Path frontPath = new Path();
    private Path backPath = new Path();

    private Paint frontPaint = new Paint();
    private Paint backPaint = new Paint();


    private int measuredHeight;
    private int measuredWidth;
    private float frontPhase =0.0f;
    /**
     * Top of the wave band in pixels; every sampled y lies between baseLevel and baseLevel + 2 *
     * amplitude.
     */
    private float baseLevel =450;
    private float amplitude =0.0f;
    private float frontShift =0.0f;

    public Wave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Wave(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.waveViewStyle);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as given, whatever the mode; the height also bounds the
        // gradient in initPaints.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);

        // Paints are rebuilt on each measure, so setFrontColor and setBackColor take effect only
        // at the next measure.
        initPaints();
        updateGeometry();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(backPath, backPaint);
        canvas.drawPath(frontPath, frontPaint);
    }

    public void setFrontColor(int n) {
        frontColor = n;
    }

    public void setBackColor(int n) {
        backColor = n;
    }

    /**
     * Type codes 1, 2 and 3 select the large, medium and small values, and any other code gives 0.
     * Call this before geometry is computed, since updateGeometry reads widthFactor.
     */
    public void configure(int widthType, int segmentType, int waveType) {
        widthFactor = widthFactorFor(widthType);
        segmentCount = segmentCountFor(segmentType);
        waveFactor = waveFactorFor(waveType);
        backPhase = segmentCount * 0.4f;
        amplitude = DisplayUtil.dpToPx(GApplication.appContext, 10.0f);
        this.frontShift = DisplayUtil.dpToPx(GApplication.appContext, 200.0f);
    }

    public void initPaints() {
        this.frontPaint.setColor(this.frontColor);
        // With a shader set, the gradient supplies the colors, so the alphas of 200 and 100 are
        // what make the back wave fainter.
        this.frontPaint.setAlpha(frontAlpha);
        this.frontPaint.setStyle(Paint.Style.FILL);
        this.frontPaint.setAntiAlias(true);

        Shader mShader = new LinearGradient(0, 0, 0, this.measuredHeight,
                0xFF5D7FE3, 0xFF866DE3,
                Shader.TileMode.CLAMP);

        this.frontPaint.setShader(mShader);
        this.backPaint.setColor(this.backColor);
        this.backPaint.setAlpha(backAlpha);
        this.backPaint.setStyle(Paint.Style.FILL);
        this.backPaint.setAntiAlias(true);
        this.backPaint.setShader(mShader);
    }

    private float widthFactorFor(int type) {
        switch (type) {
            case 1:
                return largeScale;
            case 2:
                return mediumScale;

            case 3:
                return smallScale;
            default:
                return 0.0f;
        }
    }

    private int segmentCountFor(int type) {
        switch (type) {
            case 1:
                return largeCount;
            case 2:
                return mediumCount;

            case 3:
                return smallCount;
            default:
                return 0;
        }
    }

    private float waveFactorFor(int type) {
        switch (type) {
            case 1:
                return largeFactor;
            case 2:
                return mediumFactor;

            case 3:
                return smallFactor;

            default:
                return 0;

        }
    }

    final void buildPaths() {
        frontPath.reset();
        backPath.reset();

        advancePhases();

        float x;
        float y;

        // Each path starts at the bottom-left corner, follows the sine from x = 0 to endX and
        // drops to the bottom-right corner, so the fill covers the area under the curve.
        frontPath.moveTo(waveLeft, waveBottom);
        for (x = 0; x <= endX; x += stepSize) {
            // If amplitude is 20 px and baseLevel is 450, y runs from 450 to 490; a larger y is
            // lower on screen.
            y = (float) (amplitude * Math.sin(angularFrequency * x + frontPhase + frontShift) + amplitude) + baseLevel;
            frontPath.lineTo(x, y);

        }
        frontPath.lineTo(waveRight, waveBottom);

        backPath.moveTo(waveLeft, waveBottom);
        for (x = 0; x <= endX; x += stepSize) {
            y = (float) (amplitude * Math.sin(angularFrequency * x + backPhase) + amplitude) + baseLevel;
            backPath.lineTo(x, y);

        }
        backPath.lineTo(waveRight, waveBottom);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // GONE stops the frame loop.
        if (View.GONE == visibility) {
            removeCallbacks(frameTask);
        } else {
            // Removing any pending task before posting keeps a single frame loop running when
            // visibility changes repeatedly.
            removeCallbacks(frameTask);
            frameTask = new WaveFrameTask(this);
            post(frameTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && (waveWidth == 0)) {
            updateGeometry();
        }
    }

    private void updateGeometry() {
        // Before the first layout the width is 0; returning leaves waveWidth at 0, so
        // onWindowFocusChanged retries.
        if (getWidth() == 0) {
            return;
        }

        waveWidth = getWidth() * widthFactor;

        waveLeft = getLeft();
        waveRight = getRight();
        waveBottom = getBottom();

        // Sampling at 20 px steps runs one step past waveRight, so the last sampled point reaches
        // at least waveRight.
        endX = waveRight + stepSize;

        // With width 1000 px and factor 1.5, waveWidth is 1500 and the frequency is about 0.0042
        // rad per pixel.
        angularFrequency = twoPi / waveWidth;
    }

    private void advancePhases() {

        // Each frame adds 0.09 rad to both phases; a phase resets to 0 only once it has overflowed
        // to infinity.
        if (this.backPhase > Float.MAX_VALUE)
            backPhase = 0;
        else
            backPhase += 0.09;
        if (this.frontPhase > Float.MAX_VALUE)
            frontPhase = 0;
        else
            frontPhase += 0.09;
    }

    public void setLevel(float level) {
        // If 300 dp converts to 600 px, level 0.5 gives baseLevel 300. This only invalidates, so
        // the new height appears when the frame loop next calls buildPaths.
        baseLevel = DisplayUtil.dpToPx(GApplication.appContext, 300.0f) * level;
        invalidate();
    }

}
