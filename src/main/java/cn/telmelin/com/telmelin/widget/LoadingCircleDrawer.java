/*
 * Paints a looping loading animation onto a host view's canvas, clipped to bounds set through
 * setBounds. start records the start time and requests a redraw. Each draw then derives a phase
 * from the time elapsed in a 2000 ms cycle, fills the background with one of four colors and draws
 * expanding rings. While running, or while fadeOutStart is nonzero, draw schedules the next frame
 * itself. In the fade branch, which lasts 1000 ms after fadeOutStart, drawing goes into an alpha-0
 * layer shaped as a widening centered strip.
 */
package cn.telmelin.com.telmelin.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class LoadingCircleDrawer {

    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    private final Paint paint = new Paint();
    private final RectF layerBounds = new RectF();

    private Rect bounds = new Rect();

    private View host;

    /**
     * 循环里面count = 4
     */
    private int primaryColor, secondaryColor, tertiaryColor, quaternaryColor;

    private boolean running;

    private float expandProgress;

    private long startTime;

    private long fadeOutStart;

    public LoadingCircleDrawer(View host) {
        this.host = host;

        // The defaults are black at four descending alpha levels, used for the background and the
        // rings.
        primaryColor = 0xB3000000;
        secondaryColor = 0x80000000;
        tertiaryColor = 0x4D000000;
        quaternaryColor = 0x1A000000;
    }

    void setColors(int primaryColor, int secondaryColor, int tertiaryColor, int quaternaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.quaternaryColor = quaternaryColor;
    }

    void start() {
        if (!running) {
            expandProgress = 0;
            // The start time is the base for every later frame, so the first 2000 ms are cycle 0.
            startTime = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            host.postInvalidate();
        }
    }

    void draw(Canvas canvas) {
        int width = bounds.width();
        int height = bounds.height();
        // cx and cy are half the bounds' width and height measured from the canvas origin. They
        // are not offset by bounds.left or bounds.top.
        int cx = width / 2;
        int cy = height / 2;
        int saveCount = canvas.save();
        canvas.clipRect(bounds);

        if (running || fadeOutStart > 0) {

            long now = AnimationUtils.currentAnimationTimeMillis();

            // Example: 2600 ms after start, animTime is 600, cycle is 1 and progress is 30, so
            // progress runs from 0 up to 99.95.
            long animTime = (now - startTime) % 2000;
            // 执行了几个两秒
            long cycle = (now - startTime) / 2000;
            // 变化的百分比
            float progress = animTime / 20f;

            boolean restoreToCount = false;

            if (!running) {

                // 1秒钟之前有fadeOutStart赋值
                // 进度百分比
                float animProgress = ((now - fadeOutStart) % 1000) / 10f / 100f;
                int midX = width / 2;
                // 半径
                float radius = interpolator.getInterpolation(animProgress) * midX;
                // 当动画进行完毕，退出
                if (now - fadeOutStart >= 1000) {
                    // Once 1000 ms have passed, the fade ends. fadeOutStart is cleared so later
                    // frames take neither branch, and the canvas is restored before the early
                    // return.
                    fadeOutStart = 0;
                    canvas.restoreToCount(saveCount);
                    return;
                }

                restoreToCount = true;

                // 填充rect，然后调用saveLayerAlpha进行保存快照，将保存的drawRect rect矩阵进行一个透明的覆盖
                layerBounds.set(cx - radius, 0, cx + radius, height);
                // An alpha of 0 makes everything drawn into this layer composite as fully
                // transparent. The layer bounds limit it to the centered strip.
                canvas.saveLayerAlpha(layerBounds, 0, 0);
            }

            // 两秒至一轮回
            // 分别用不同的颜色填充一下进行循环
            if (cycle == 0) {
                canvas.drawColor(primaryColor);
            } else if (progress >= 0 && progress < 25) {
                canvas.drawColor(quaternaryColor);
            } else if (progress >= 25 && progress < 50) {
                canvas.drawColor(primaryColor);
            } else if (progress >= 50 && progress < 75) {
                canvas.drawColor(secondaryColor);
            } else {
                canvas.drawColor(tertiaryColor);
            }

            /**
             * 围绕中心绘制随进度放大的圆圈
             */
            if (progress >= 0 && progress <= 25) {
                // Each ring's argument runs from 0 to 1 over a 50-point stretch of progress, and
                // the windows overlap. At progress 30 the secondary ring is at 0.6 and the
                // tertiary ring is at 0.1.
                drawRing(canvas, cx, cy, primaryColor, (progress + 25) * 2 / 100f);
            }

            if (progress >= 0 && progress <= 50) {
                drawRing(canvas, cx, cy, secondaryColor, progress * 2 / 100f);
            }

            if (progress >= 25 && progress <= 75) {
                drawRing(canvas, cx, cy, tertiaryColor, (progress - 25) * 2 / 100f);
            }

            if (progress >= 50 && progress <= 100) {
                drawRing(canvas, cx, cy, quaternaryColor, (progress - 50) * 2 / 100f);
            }

            if (progress >= 75 && progress <= 100) {
                drawRing(canvas, cx, cy, primaryColor, (progress - 75) * 2 / 100f);
            }

            /**
             * 淡出时恢复画布后在裁剪区域内重新绘制中间圆
             */
            if (expandProgress > 0 && restoreToCount) {
                // 存状态重置
                canvas.restoreToCount(saveCount);
                saveCount = canvas.save();

                canvas.clipRect(bounds);
                drawCenterCircle(canvas, cx, cy);
            }
            // The next frame is requested only in this branch, so the animation stops redrawing
            // itself once it is neither running nor fading.
            ViewCompat.postInvalidateOnAnimation(host);
        } else if (expandProgress > 0 && expandProgress <= 1) {
            // 未运行时只绘制中间圆
            drawCenterCircle(canvas, cx, cy);
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * Draws the circle in the center of the view.
     */
    private void drawCenterCircle(Canvas c, int cx, int cy) {
        paint.setColor(primaryColor);
        // The radius scales half the width by expandProgress, so a value of 1 gives a circle as
        // wide as the bounds.
        c.drawCircle(cx, cy, cx * expandProgress, paint);
    }

    /**
     * Draws a circle around the center, scaled by the interpolated progress.
     */
    private void drawRing(Canvas c, float cx, float cy, int color, float progress) {
        paint.setColor(color);
        c.save();
        c.translate(cx, cy);
        // The circle is drawn with radius cx at the translated origin, so its real radius is cx
        // times the interpolated progress. AccelerateDecelerate maps 0 to 0 and 1 to 1, easing in
        // between.
        float scale = interpolator.getInterpolation(progress);
        c.scale(scale, scale);
        c.drawCircle(0, 0, cx, paint);
        c.restore();
    }

    void setBounds(int left, int top, int right, int bottom) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }

}
