/*
 * Holds the state of one moving point: a shared Paint, a radius that changes from its base value,
 * an alpha level, and a tick counted against a period. setTick sets the position within the
 * period. nextTick applies the radius and alpha rules for that tick, writes the alpha to the
 * paint, and wraps the tick to 0 once it reaches the period. nextTick does not advance the tick
 * itself.
 */
package cn.telmelin.com.telmelin.widget;

import android.graphics.Paint;

class MovingPoint {

    final ColorPointMoveLoadingView view;

    public MovingPoint(ColorPointMoveLoadingView view, Paint paint, float radius, int alpha, int period, int tick) {
        this.view = view;
        index = 0;
        this.paint = paint;
        this.radius = radius;
        baseRadius = radius;
        this.alpha = alpha;
        this.period = period;
        this.tick = tick;
    }

    private int offset;
    int index;
    private Paint paint;
    private float radius;
    private float baseRadius;
    private int alpha;
    private int period;
    private int tick;

    // 获取Paint对象
    public Paint getPaint() {
        return paint;
    }

    // 获取半径
    public float getRadius() {
        return radius;
    }

    // 设置半径
    public void setRadius(float radius) {
        this.radius = radius;
    }

    private double sineValue() {
        // Example: with period 40 and tick 20, this is sin(pi/2) = 1. For ticks from 0 to the
        // period the value is never negative.
        return Math.sin(Math.PI * tick / period);
    }

    // 获取偏移
    public int getOffset() {

        double sineValue = sineValue();

        if (sineValue < 0) {
            sineValue = 0;
        }
        // The offset is the clamped sine times the tick. With period 40, tick 20 gives 20 and tick
        // 10 gives 0.707 times 10, truncated to 7.
        offset = (int) (sineValue * tick);
        return offset;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int nextTick() {
        // 更新半径与透明度
        updateAlpha();

        // The rules run before the wrap, so a tick equal to the period still counts as the last
        // step of the period.
        if (tick >= period) {
            tick = 0;
        }
        return tick;
    }

    private void updateAlpha() {
        // Example with period 40: ticks below 10 grow the radius by positionStep and set alpha to
        // 255, ticks 10 to 19 shrink it, and from tick 20 the radius snaps back to its base.
        if (tick >= period / 2) {
            radius = baseRadius;
            if (tick >= period / 2 + period / 8 && tick <= period) {
                // The thresholds use integer division. With period 40, ticks from 25 on drop alpha
                // by 30 as long as the result stays at 0 or above.
                if (alpha - 30 >= 0) {
                    alpha = alpha - 30;
                }
            }
            if (tick >= period - period / 4 && tick <= period) {
                // From tick 30 on, alpha also rises by 30 while the result stays below 255. Where
                // both rules pass, the net change is zero.
                if (alpha + 30 < 255) {
                    alpha = alpha + 30;
                }
            }
        } else {
            if (tick >= period / 4) {
                radius = radius - view.positionStep;
            } else {
                radius = radius + view.positionStep;
                alpha = 255;
            }
        }
        paint.setAlpha(alpha);
    }

    public void setTick(int tick) {
        this.tick = tick;
    }
}
