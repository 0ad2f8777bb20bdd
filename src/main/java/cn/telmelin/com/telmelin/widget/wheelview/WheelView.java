/*
 * Keeps an integer range and a current value, draws five rows centred on that value and turns drag
 * distance into whole-row steps. Every value change, whether it comes from touch, a subclass or a
 * caller, goes through setCurrentItem, which clamps the value and notifies the registered
 * callbacks. setRange must be called first; until then the range is 0..0.
 */
package cn.telmelin.com.telmelin.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the whole numbers min..max. The current number sits in the middle row
 * between its neighbours; dragging up or down turns the wheel one number per row height.
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    private final List<WheelChangeCallback> listeners = new ArrayList<WheelChangeCallback>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 36 dp in pixels; it sets both the row spacing and the text size.
     */
    private final int rowHeight;
    private int minValue;
    private int maxValue;
    private int current;
    private float lastY;
    private float dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    protected void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // Resets the value without telling the listeners.
        this.current = minValue;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * Moves to value, kept within min..max, and tells the listeners when it changed.
     */
    public void setCurrentItem(int value) {
        value = Math.max(minValue, Math.min(maxValue, value));
        if (value == current) {
            return;
        }
        int old = current;
        current = value;
        invalidate();
        // Iterating a copy lets a listener register more listeners during the callback without
        // breaking the loop.
        for (WheelChangeCallback listener : new ArrayList<WheelChangeCallback>(listeners)) {
            listener.onChanged(this, old, value);
        }
    }

    public void addChangingListener(WheelChangeCallback listener) {
        // Adding the same listener twice makes it fire twice.
        listeners.add(listener);
    }

    /**
     * Replaces every listener added so far.
     */
    public void setOnWheelChangeListener(WheelChangeCallback listener) {
        listeners.clear();
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int middle = getHeight() / 2;
        // Rows -2 to 2 around the middle; values outside the range are left blank, so the first
        // and last values can still sit in the middle row.
        for (int row = -VISIBLE_ROWS / 2; row <= VISIBLE_ROWS / 2; row++) {
            int value = current + row;
            if (value < minValue || value > maxValue) {
                continue;
            }
            paint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
            paint.setTextSize(rowHeight * (row == 0 ? 0.6f : 0.45f));
            // The baseline sits 0.2 rows below each row's centre, which roughly centres the digits
            // vertically.
            canvas.drawText(String.valueOf(value), getWidth() / 2f, middle + row * rowHeight + rowHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // Returning true on DOWN keeps the following MOVE events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up adds to dragged, which raises the value.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // Truncation keeps the partial row: with 108 px rows, a 250 px drag up steps 2
                // rows and keeps 34 px for the next move.
                int rows = (int) (dragged / rowHeight);
                if (rows != 0) {
                    dragged -= rows * rowHeight;
                    setCurrentItem(current + rows);
                }
                return true;
        }
        // UP and other actions go to the default handling; the leftover drag is cleared on the
        // next DOWN.
        return super.onTouchEvent(event);
    }
}
