/*
 * A ProcessButton whose progress area is drawn in one of two ways. In PROGRESS mode it is a thin
 * bar that fills along the bottom edge in proportion to progress, and in ENDLESS mode it is an
 * animation handed to a LoadingCircleDrawer. Every constructor calls initColors, which sets
 * ENDLESS mode and four holo default colors, and setMode and setColorScheme change these
 * afterwards.
 */
package cn.telmelin.com.telmelin.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ActionProcessButton extends ProcessButton {

  public enum Mode {
    PROGRESS, ENDLESS
  }

  private Mode mode;
  private int colorBlue;
  private int colorGreen;
  private int colorOrange;
  private int colorRed;
  private LoadingCircleDrawer endlessDrawable;

  public ActionProcessButton(Context context) {
    super(context);
    initColors(context);
  }

  public ActionProcessButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initColors(context);
  }

  public ActionProcessButton(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    initColors(context);
  }

  private void initColors(Context context) {
    Resources res = context.getResources();
    mode = Mode.ENDLESS;
    colorBlue = res.getColor(android.R.color.holo_blue_bright);
    colorGreen = res.getColor(android.R.color.holo_green_light);
    colorOrange = res.getColor(android.R.color.holo_orange_light);
    colorRed = res.getColor(android.R.color.holo_red_light);
  }

  public void setMode(Mode mode) {
    this.mode = mode;
  }

  /**
   * Colors reach the endless drawer only when it is created on the first ENDLESS draw, so calls
   * made after that do not change it.
   */
  public void setColorScheme(int blue, int green, int orange, int red) {
    colorBlue = blue;
    colorGreen = green;
    colorOrange = orange;
    colorRed = red;
  }

  @Override
  public void onDrawProgress(Canvas canvas) {
    // Puts the normal background back if a different drawable is set, before the progress is
    // painted over it.
    if (getBackground() != getNormalDrawable()) {
      setBackgroundDrawable(getNormalDrawable());
    }
    switch (mode) {
      case ENDLESS:
        drawEndless(canvas);
        break;
      case PROGRESS:
        drawProgress(canvas);
        break;
    }
  }

  private void drawProgress(Canvas canvas) {
    float progress = getProgress();
    float maxProgress = getMaxProgress();
    // Float division keeps the ratio fractional. Progress 30 of max 100 on a 200 px wide button
    // gives a 60 px bar, and with a 100 px height the bar spans y 95 to 100, the bottom 5%.
    float ratio = progress / maxProgress;
    int length = (int) (ratio * this.getMeasuredWidth());
    final int y = (int) (this.getMeasuredHeight() - (0.05 * this.getMeasuredHeight()));
    final int x = 0;
    getProgressDrawable().setBounds(x, y, length, getMeasuredHeight());
    getProgressDrawable().draw(canvas);
  }

  private void drawEndless(Canvas canvas) {
    final int y = (int) (this.getMeasuredHeight() - (0.05 * this.getMeasuredHeight()));
    final int x = 0;
    // The drawer is built and started once, with the bounds and colors current at that moment, and
    // later size changes do not update its bounds.
    if (endlessDrawable == null) {
      endlessDrawable = new LoadingCircleDrawer(this);
      endlessDrawable.setBounds(x, y, getMeasuredWidth(), getMeasuredHeight());
      endlessDrawable.setColors(colorBlue, colorGreen, colorOrange, colorRed);
      endlessDrawable.start();
    }
    // Nothing is drawn while progress is 0 or less, though the drawer stays started.
    if (getProgress() > 0) {
      endlessDrawable.draw(canvas);
    }
  }


}
