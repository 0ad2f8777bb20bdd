/*
 * Animates two sine lines with two ValueAnimators: one runs the offset over a full wavelength
 * forever, the other fades the view's alpha in or out. startWave and stopWave both cancel whatever
 * is running first, so only the latest call's animators remain. Each Wave keeps its own offset and
 * path and rebuilds the path from the current width and height in every onDraw.
 */
package cn.telmelin.com.telmelin.widget.dashboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Two sine lines that scroll while a test runs: startWave fades them in and keeps them moving,
 * stopWave stops the movement and fades them out.
 */
public class WaveLineView extends View {
    /**
     * Wavelength in pixels; the offset animator's range matches it, so each cycle ends where the
     * next begins without a jump.
     */
    private static final float WAVE_LENGTH = 240f;

    final Wave frontWave = new Wave(0xCCFFFFFF, 0.5f);
    /**
     * The back wave has a smaller amplitude, and onDraw paints it first so the front wave lies
     * over it.
     */
    final Wave backWave = new Wave(0x66FFFFFF, 0.35f);
    private ValueAnimator offsetAnimator;
    private ValueAnimator alphaAnimator;

    public WaveLineView(Context context) {
        super(context);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startWave() {
        stopAnimators();
        setLayerType(LAYER_TYPE_HARDWARE, null);
        // Starts from the current alpha, so an interrupted fade-out continues from where it
        // stopped instead of jumping.
        alphaAnimator = ValueAnimator.ofFloat(getAlpha(), 1f);
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new WaveAlphaUpdateListener(this));
        alphaAnimator.addListener(new WaveAlphaEndListener(this));
        alphaAnimator.start();
        offsetAnimator = ValueAnimator.ofFloat(0f, WAVE_LENGTH);
        offsetAnimator.setDuration(1000);
        offsetAnimator.setInterpolator(new LinearInterpolator());
        // One wavelength per second, linear and endless, so the wave scrolls at a steady 240 px
        // per second until cancelled.
        offsetAnimator.setRepeatCount(ValueAnimator.INFINITE);
        offsetAnimator.addUpdateListener(new WaveOffsetUpdateListener(this));
        offsetAnimator.addListener(new WaveOffsetEndListener(this));
        offsetAnimator.start();
    }

    public void stopWave() {
        stopAnimators();
        // No offset animator is started, so the lines stand still while they fade.
        alphaAnimator = ValueAnimator.ofFloat(getAlpha(), 0f);
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new WaveFadeUpdateListener(this));
        alphaAnimator.addListener(new WaveFadeEndListener(this));
        alphaAnimator.start();
    }

    private void stopAnimators() {
        if (offsetAnimator != null) {
            // Cancelling a started ValueAnimator also calls its listeners' end callbacks, so the
            // old end listeners run here.
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backWave.draw(canvas, getWidth(), getHeight());
        frontWave.draw(canvas, getWidth(), getHeight());
    }

    static class Wave {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final float amplitude;
        private float offset;

        Wave(int color, float amplitude) {
            this.amplitude = amplitude;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3f);
        }

        void setOffset(float offset) {
            this.offset = offset;
        }

        void draw(Canvas canvas, int width, int height) {
            // The path is reused and reset on each frame instead of being allocated anew.
            path.reset();
            float mid = height / 2f;
            // Sampled every 4 px and joined by straight segments; the last point is the last
            // multiple of 4 that is not past width.
            for (int x = 0; x <= width; x += 4) {
                // With height 200, mid is 100, and amplitude 0.5 swings the front wave between 50
                // and 150; a larger offset shifts the pattern left.
                float y = mid + mid * amplitude * (float) Math.sin(2 * Math.PI * (x + offset) / WAVE_LENGTH);
                if (x == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            canvas.drawPath(path, paint);
        }
    }
}
