/*
 * Draws the rating as dots of two colours in equal cells across the view's width.
 */
package cn.telmelin.com.telmelin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five dots, the first rate of them filled: the achievement card's rating.
 */
public class RateView extends View {

    private static final int MAX_RATE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rate;

    public RateView(Context context) {
        this(context, null);
    }

    public RateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRate(int rate) {
        // Clamped into 0..5, e.g. 7 becomes 5 and -2 becomes 0.
        this.rate = Math.max(0, Math.min(MAX_RATE, rate));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is split into five equal cells, one dot centred in each.
        float cell = getWidth() / (float) MAX_RATE;
        // The dot diameter is 80% of the smaller of cell width and view height, e.g. 200x30 px
        // gives cell 40 and radius min(40, 30) / 2 * 0.8 = 12.
        float radius = Math.min(cell, getHeight()) / 2f * 0.8f;
        for (int i = 0; i < MAX_RATE; i++) {
            // Dots with an index below rate get the first colour, e.g. rate 3 fills dots 0 to 2.
            paint.setColor(i < rate ? Color.rgb(0xFF, 0xA0, 0x00) : Color.rgb(0xDD, 0xDD, 0xDD));
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
