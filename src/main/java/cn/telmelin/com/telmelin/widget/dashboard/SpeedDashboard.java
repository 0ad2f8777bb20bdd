/*
 * Draws an animated speed gauge as four layers painted in order inside one square arc box: the
 * background arc, the progress arc, the tick scale and the needle. Each layer reads its own value
 * field, set through setValue, while currentValue is where the next setProgress animation starts.
 * All layers share one Paint, and each sets the attributes it draws with. The testing flag,
 * toggled by onTestStart and onTestStop, only changes the progress arc colour.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Speed dial: a gauge arc, the progress arc over it, a scale of ticks with speed labels and a
 * needle. Values run from 0 to 100 over a 240 degree sweep; setProgress animates to a value.
 */
public class SpeedDashboard extends View {
    /**
     * Angles are Canvas degrees, clockwise from the positive x axis. The dial starts at lower left
     * and ends at 150 + 240 = 390, that is 30 degrees, at lower right.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP = 240f;

    /**
     * One label per speed band boundary; the scale asks for tick i with value i * 10.
     */
    String[] labels = {"0", "2K", "15K", "128K", "512K", "1M", "2M", "10M", "20M"};
    int currentValue = 0;
    final Layer gauge = new Gauge();
    final Layer progress = new Progress();
    final Layer ticks = new Ticks();
    final Layer needle = new Needle();
    private final ScaleLabelFormatter formatter = new SpeedScaleLabelFormatter(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ValueAnimator animator;
    private boolean testing = false;

    public SpeedDashboard(Context context) {
        super(context);
    }

    public SpeedDashboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedDashboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onTestStart() {
        testing = true;
        invalidate();
    }

    public void onTestStop() {
        testing = false;
        invalidate();
    }

    /**
     * Animates the dial from its current value to value (0 to 100).
     */
    public void setProgress(int value) {
        // Cancelling first keeps two animators from updating the dial at the same time.
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from currentValue, so a new target set during an animation begins
        // at that field's value.
        animator = ValueAnimator.ofInt(currentValue, value);
        animator.setDuration(500);
        animator.addUpdateListener(new SpeedAnimatorUpdateListener(this));
        animator.addListener(new LayerResetAnimatorListener(this));
        setLayerType(LAYER_TYPE_HARDWARE, null);
        animator.start();
    }

    private float angleOf(float value) {
        // Maps 0..100 linearly onto the sweep: 50 gives 270 degrees, straight up from the centre.
        return START_ANGLE + SWEEP * value / 100f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dial fits the shorter side and is centred; nothing is drawn before layout gives the
        // view a size.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float stroke = size / 20f;
        // Inset by one stroke so the thick arc stays inside the view: a 400 x 300 view gives size
        // 300, stroke 15 and bounds (65, 15, 335, 285).
        arcBounds.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        // Later layers paint over earlier ones, so the needle ends up on top.
        gauge.draw(canvas, stroke);
        progress.draw(canvas, stroke);
        ticks.draw(canvas, stroke);
        needle.draw(canvas, stroke);
    }

    abstract class Layer {
        /**
         * Each layer keeps its own copy, so layers show different values when only some of them
         * are updated.
         */
        int value;

        void setValue(int value) {
            this.value = value;
        }

        abstract void draw(Canvas canvas, float stroke);
    }

    class Gauge extends Layer {
        @Override
        void draw(Canvas canvas, float stroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0x33FFFFFF);
            canvas.drawArc(arcBounds, START_ANGLE, SWEEP, false, paint);
        }
    }

    class Progress extends Layer {
        @Override
        void draw(Canvas canvas, float stroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(testing ? 0xFF4CD964 : 0xFF8FD8A0);
            // The sweep grows with the value: 50 covers 120 of the 240 degrees.
            canvas.drawArc(arcBounds, START_ANGLE, SWEEP * value / 100f, false, paint);
        }
    }

    class Ticks extends Layer {
        @Override
        void draw(Canvas canvas, float stroke) {
            float cx = arcBounds.centerX(), cy = arcBounds.centerY();
            // Ticks start one stroke inside the arc's centre line.
            float r = arcBounds.width() / 2 - stroke;
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(stroke / 4);
            paint.setTextSize(stroke * 1.2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // Four ticks per band, the first of each band longer and labelled.
            for (int i = 0; i <= 32; i++) {
                // Steps of 3.125, so i = 32 reaches 100 and every fourth tick falls on a multiple
                // of 12.5.
                float tickValue = i * 12.5f / 4;
                double angle = Math.toRadians(angleOf(tickValue));
                float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
                // Long ticks reach a whole stroke inward, short ones half a stroke.
                float inner = r - (i % 4 == 0 ? stroke : stroke / 2);
                // Ticks at or below the layer's value are drawn in full white.
                paint.setColor(tickValue <= value ? Color.WHITE : 0x80FFFFFF);
                canvas.drawLine(cx + r * cos, cy + r * sin, cx + inner * cos, cy + inner * sin, paint);
                if (i % 4 == 0) {
                    float tr = inner - stroke * 1.2f;
                    // i / 4 * 10 asks for 0, 10, through 80, nine labels in total, one per long
                    // tick.
                    canvas.drawText(formatter.getLabel(i / 4 * 10), cx + tr * cos, cy + tr * sin + stroke / 2, paint);
                }
            }
        }
    }

    class Needle extends Layer {
        @Override
        void draw(Canvas canvas, float stroke) {
            float cx = arcBounds.centerX(), cy = arcBounds.centerY();
            // With an arc radius of 9 strokes, the needle ends at 5.4 strokes from the centre,
            // just short of the labels at about 5.8.
            float r = arcBounds.width() / 2 * 0.6f;
            double angle = Math.toRadians(angleOf(value));
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(stroke / 3);
            paint.setColor(Color.WHITE);
            canvas.drawLine(cx, cy, cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle), paint);
            // The hub circle covers the needle's root at the centre.
            canvas.drawCircle(cx, cy, stroke / 2, paint);
        }
    }
}
