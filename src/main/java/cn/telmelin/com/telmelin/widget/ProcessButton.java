/*
 * Stores the progress value and two drawables for subclasses to paint with. setProgress asks for a
 * redraw, and how the value looks is left entirely to onDrawProgress.
 */
package cn.telmelin.com.telmelin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button with a progress value from 0 to getMaxProgress(). Subclasses draw the progress in
 * onDrawProgress, called before the button's own text on every draw.
 */
public abstract class ProcessButton extends Button {

    /**
     * Stored as given, even outside 0..getMaxProgress(); maxProgress stays 100 because nothing
     * here changes it.
     */
    private int progress;
    private int maxProgress = 100;
    private Drawable normalDrawable;
    private Drawable progressDrawable;

    public ProcessButton(Context context) {
        super(context);
        init(context);
    }

    public ProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The background given in XML is the normal look; the bar is a plain solid colour.
        normalDrawable = getBackground();
        // Each button gets its own ColorDrawable, read from the context's resources.
        progressDrawable = new ColorDrawable(context.getResources().getColor(android.R.color.holo_blue_dark));
    }

    public abstract void onDrawProgress(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: painting progress after super.onDraw would cover the label.
        onDrawProgress(canvas);
        super.onDraw(canvas);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules onDraw, where the subclass reads the new value.
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public Drawable getNormalDrawable() {
        return normalDrawable;
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }
}
