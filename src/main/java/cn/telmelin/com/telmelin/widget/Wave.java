/*
 * Draws two filled sine-wave paths, back then front, inside a saved layer. It then draws a circle
 * bitmap with DST_IN so only the area inside the circle stays visible. onMeasure sizes the view to
 * 40% of the screen width, less 8 dp, and rebuilds the paints and bounds. setProgress turns a 0 to
 * 1 ratio into a water level, advances both phases, rebuilds the paths and invalidates.
 * setWaveParams and the color setters must run before initPaints, because initPaints copies those
 * values into the paints. Per-frame refreshes come from a WaveRunnable posted in
 * onWindowVisibilityChanged.
 */
package cn.telmelin.com.telmelin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.util.DisplayUtil;
import cn.telmelin.com.telmelin.util.Logger;

import com.cmcm.flowmonitor.R;

class Wave extends View {

    private Paint bitmapPaint;
    private Bitmap circleBitmap;
    private Rect srcRect, dstRect;

    /**
     * 默认大小
     */
    private final int defaultSize = 300;

    /**
     * side is both the width and the height. It sizes the layer and the mask, and it sets the
     * water level scale in setProgress.
     */
    private int side;

    private final int segmentCount = 8;

    private final int segmentSize = 5;

    /**
     * 宽
     */
    private final float wideRatio = 1.5f;

    /**
     * 中
     */
    private final float mediumRatio = 1.0f;

    /**
     * 窄
     */
    private final float narrowRatio = 0.5f;

    /**
     * 大
     */
    private final float largeAmplitudeRatio = 0.13f;

    /**
     * 中
     */
    private final float mediumAmplitudeRatio = 0.09f;

    /**
     * 小
     */
    private final float smallAmplitudeRatio = 0.05f;

    /**
     * 前波透明度
     */
    public final int frontAlpha = 50;

    /**
     * 后波透明度
     */
    public final int backAlpha = 40;

    /**
     * 刷帧
     */
    private WaveRunnable refreshTask;

    /**
     * 每次x轴平移的距离
     */
    private final float stepPx = 20F;

    private final double TWO_PI = Math.PI * 2;

    /**
     * 波浪的高度
     */
    private int waveHeight;

    /**
     * 波长
     */
    private float waveWidth;

    /**
     * 振幅
     */
    private int amplitude;

    /**
     * 视图的左边x位置
     */
    private int viewLeft;

    /**
     * 视图的右边x位置
     */
    private int viewRight;

    /**
     * 视图的bottom
     */
    private int viewBottom;

    /**
     * 最大的画笔x位置，即x轴正方向的最大值
     */
    private float maxRight;

    /**
     * 振幅的比重
     */
    private float amplitudeRatio;

    /**
     * 波长的比重
     */
    private float widthRatio;

    /**
     * 波浪的颜色，带有透明度，前刷新线
     */
    private int frontColor;

    /**
     * 后刷新线
     */
    private int backColor;

    /**
     * The paths and paints are reused on every frame. updatePaths resets the paths instead of
     * allocating new ones.
     */
    private Path frontPath = new Path();
    private Path backPath = new Path();
    private Paint frontPaint = new Paint();
    private Paint backPaint = new Paint();

    /**
     * 前刷新平移的辐度，后刷新平移的辐度
     */
    private float phase = 0F, secondPhase;

    /**
     * 变换后的角速度
     */
    private double waveFrequency;

    /**
     * 进度位置的偏移量
     */
    private int marginPx;

    /**
     * 水位高度
     */
    private float verticalOffset = 0F;

    /**
     * 视图大小占屏幕的比例
     */
    private float heightFraction = 0.4f;

    /**
     * context
     */
    private Context context;

    private PorterDuffXfermode xferMode;

    public Wave(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.waveViewStyle);
    }

    public Wave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: on a 1080 px wide screen at density 3, this is 432 minus 24, giving 408 px.
        waveHeight = (int) (DisplayUtil.getScreenWidth(context) * heightFraction)
                - DisplayUtil.dpToPx(context, 4) * 2;

        side = waveHeight;

        //强制为一个圆的形状或更改waveHeight计算公式
        setMeasuredDimension(side, waveHeight);

        // initPaints runs again here because the gradient height and dstRect depend on the
        // waveHeight and side just computed.
        initPaints();
        refreshBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save a layer, draw the waves, then mask them with the circle bitmap (DST_IN)
        int canvasCount = canvas.saveLayer(0f, 0f, side, side, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawPath(backPath, backPaint);
        canvas.drawPath(frontPath, frontPaint);
        bitmapPaint.setXfermode(xferMode);
        canvas.drawBitmap(circleBitmap, srcRect, dstRect, bitmapPaint);
        // The xfermode is cleared after the bitmap draw, so no later use of bitmapPaint inherits
        // DST_IN.
        bitmapPaint.setXfermode(null);
        canvas.restoreToCount(canvasCount);
    }

    public void setFrontColor(int color) {
        frontColor = color;
    }

    public void setBackColor(int color) {
        backColor = color;
    }

    public void setWaveParams(int widthRatioId, int amplitude, int amplitudeRatioId) {
        // Ids 1, 2 and 3 pick the wide, medium and narrow ratios. Any other id gives 0, which
        // leaves the wavelength at 0 in refreshBounds.
        widthRatio = widthRatioFor(widthRatioId);
        this.amplitude = amplitude;
        amplitudeRatio = amplitudeRatioFor(amplitudeRatioId);
        //调整波
        secondPhase = this.amplitude * 0.4F;
        marginPx = DisplayUtil.dpToPx(context, 6.0F);
    }

    public void initPaints() {
        // 实例化前景画笔
        //LinearGradient：指定一段颜色渐变。
        frontPaint.setColor(frontColor);
        // With a shader set, the gradient supplies the color, and this alpha of 50 out of 255
        // scales it.
        frontPaint.setAlpha(frontAlpha);
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setAntiAlias(true);
        // The gradient runs from y = 0 to waveHeight, and the four colors are evenly spaced
        // because the positions array is null. Both paints share this one shader.
        LinearGradient shader = new LinearGradient(0.0F, 0.0F, 0.0F, waveHeight,
                new int[]{-11634720, -10588192, -8887329, -4564001},
                null, Shader.TileMode.CLAMP);
        frontPaint.setShader(shader);

        // 实例化背景波画笔
        backPaint.setColor(backColor);
        backPaint.setAlpha(backAlpha);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setAntiAlias(true);
        backPaint.setShader(shader);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // The bitmap's full size is mapped onto a side by waveHeight rectangle, so the mask
        // stretches to fit the view.
        circleBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.circle_500)).getBitmap();

        srcRect = new Rect(0, 0, circleBitmap.getWidth(), circleBitmap.getHeight());
        dstRect = new Rect(0, 0, side, waveHeight);
    }

    /**
     * 宽度
     */
    private float widthRatioFor(int widthValue) {
        float widthRatio = 0.0f;
        switch (widthValue) {
            case 1:
                widthRatio = wideRatio;
                break;
            case 2:
                widthRatio = mediumRatio;
                break;
            case 3:
                widthRatio = narrowRatio;
                break;
        }
        return widthRatio;
    }

    /**
     * 波的振幅比例
     */
    private float amplitudeRatioFor(int amplitudeRatio) {
        float ratioValue = 0.0f;
        switch (amplitudeRatio) {
            case 1:
                ratioValue = largeAmplitudeRatio;
                break;
            case 2:
                ratioValue = mediumAmplitudeRatio;
                break;
            case 3:
                ratioValue = smallAmplitudeRatio;
                break;
        }
        return ratioValue;
    }

    /**
     * 重新计算前后两条波浪的路径
     */
    final void updatePaths() {
        frontPath.reset();
        backPath.reset();
        // 推进相位
        advancePhase();
        // y = amplitude * sin(...) + amplitude, so the curve lies between verticalOffset and
        // verticalOffset + 2 * amplitude.

        int stepPx = (int) (this.stepPx);
        // 照三角函数曲线设置波位置
        frontPath.moveTo(viewLeft, viewBottom);

        // Points are sampled every 20 px from x = 0 up to maxRight, which is one step past the
        // right edge, so the curve reaches beyond the view before closing down.
        for (int itemStartX = 0; itemStartX <= maxRight; itemStartX += stepPx) {
            // Example: with amplitude 36 and verticalOffset 100, y swings between 100 and 172.
            // Screen y grows downward, so the wave crest is at 100.
            float itemStartY = (float) (amplitude * Math.sin(waveFrequency * itemStartX + phase) + amplitude) + verticalOffset;

            frontPath.lineTo(itemStartX, itemStartY);
        }

        // Closing down to the bottom-right corner makes the filled area everything below the
        // curve.
        frontPath.lineTo(viewRight, viewBottom);

        backPath.moveTo(viewLeft, viewBottom);

        for (int itemStartX = 0; itemStartX <= maxRight; itemStartX += stepPx) {
            float itemStartY = (float) (amplitude * Math.sin(waveFrequency * itemStartX + secondPhase) + amplitude) + verticalOffset;

            backPath.lineTo(itemStartX, itemStartY);
        }
        backPath.lineTo(viewRight, viewBottom);
    }

    @Override
    protected void onWindowVisibilityChanged(int changedView) {
        super.onWindowVisibilityChanged(changedView);

        // GONE only cancels the refresh task. Any other visibility cancels the current task and
        // posts a new one, so at most one task is pending.
        if (View.GONE == changedView) {
            Logger.logDebug("wave", "visible:" + changedView);
            removeCallbacks(refreshTask);
        } else {
            Logger.logDebug("wave", "visible:" + changedView);
            removeCallbacks(refreshTask);
            refreshTask = new WaveRunnable(this);
            post(refreshTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logger.logDebug("wave", "hashWindowFocus:" + hasWindowFocus);
        if (hasWindowFocus) {
            refreshBounds();
        }
    }

    /**
     * 当视图边界变化时，调用此方法，修改左右边界
     */
    private void refreshBounds() {
        // Before layout the width is 0. Returning early keeps the previous bounds and frequency
        // instead of dividing by a zero wavelength.
        if (getWidth() == 0) {
            return;
        }

        // Example: width 408 with widthRatio 1.5 gives a wavelength of 612 px. The frequency then
        // becomes 2 pi / 612, about 0.0103 radians per px.
        waveWidth = getWidth() * widthRatio;

        viewLeft = getLeft();
        viewRight = getRight();
        viewBottom = getBottom();

        Logger.logDebug("wave", "right:" + viewRight);

        maxRight = viewRight + this.stepPx;

        waveFrequency = TWO_PI / waveWidth;

        Logger.logDebug("wave", "maxRight:" + maxRight);
    }

    /**
     * 推进前刷新波与后刷新波的相位
     */
    private void advancePhase() {
        if (secondPhase > Float.MAX_VALUE) {
            secondPhase = 0;
        } else {
            // Both phases advance by 0.09 radians on every path update, so the waves drift at the
            // same speed and keep their separation.
            secondPhase += mediumAmplitudeRatio;
        }

        if (phase > Float.MAX_VALUE) {
            phase = 0;
        } else {
            phase += mediumAmplitudeRatio;
        }
    }

    /**
     * 控制进行的波
     */
    public void setProgress(float curProgress) {
        refreshBounds();
        // verticalOffset is the top of the wave band. Example with side 408, progress 0.5 and an
        // 18 px margin: 204 minus 18 gives 186.
        verticalOffset = (side * (1 - curProgress)) - marginPx;

        // At the extremes, 40 dp more moves the band fully out. For example, progress 0 at density
        // 3 gives 408 - 18 + 120 = 510, below the view. Progress 1 gives -138, above it.
        if (curProgress <= 0) {
            verticalOffset += DisplayUtil.dpToPx(GApplication.appContext, 40f);
        } else if (curProgress >= 1) {
            verticalOffset -= DisplayUtil.dpToPx(GApplication.appContext, 40f);
        }

        Logger.logDebug("wave","wdith:" + side + ",ratio:" + curProgress + ",curProgress:" + verticalOffset);

        updatePaths();

        invalidate();
    }

}
