/*
 * A loading indicator of three dots, orange, green and blue, that share one path with phases a
 * third of a period apart. applyAttributes reads the XML settings and scales timing and step sizes
 * by the integer part of 1/speed. It then computes the left offset, builds the dots, and starts
 * the animation if the view is visible. start launches a LoadingRunnable thread guarded by the
 * running flag, which stop, hiding and detaching clear, and onDraw advances each dot's tick by
 * loopStep and draws it.
 */
package cn.telmelin.com.telmelin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cmcm.flowmonitor.R;

public class ColorPointMoveLoadingView extends View {

  private MovingPoint[] dots;

  final private float baseStep = 0.3f;
  //base speed
  final private int baseCount = 1;

  /**
   * After construction these hold values multiplied by getScale in applyAttributes.
   */
  float positionStep = baseStep;
  private int loopStep = baseCount;
  /**
   * Guards start so that no second thread is launched while it is set; stop only clears it.
   */
  boolean running = false;
  int intervalTime = 20;
  private float radius = 10;
  //init padding
  private float offsetX = 30f;
  private int distance = 80;
  private float speed = 1;
  public ColorPointMoveLoadingView(Context context) {
    super(context);
    applyAttributes(null);
  }

  public ColorPointMoveLoadingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPointMoveLoadingView);
    applyAttributes(typedArray);
    typedArray.recycle();
  }

  public ColorPointMoveLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPointMoveLoadingView);
    applyAttributes(typedArray);
    typedArray.recycle();
  }


  private void applyAttributes(TypedArray typedArray) {
    if (typedArray != null) {
      radius = typedArray.getDimension(R.styleable.ColorPointMoveLoadingView_pointRadius, radius);
      intervalTime = typedArray.getInteger(R.styleable.ColorPointMoveLoadingView_pointInterval, intervalTime);
      distance = typedArray.getInteger(R.styleable.ColorPointMoveLoadingView_pointDistance, distance);
      speed = typedArray.getFloat(R.styleable.ColorPointMoveLoadingView_pointSpeed, speed);
    }
    // Speed 0.5 gives scale 2, turning intervalTime 20 into 40, positionStep 0.3 into 0.6 and
    // loopStep 1 into 2. Speed 0.3 truncates to scale 3.
    intervalTime = intervalTime * getScale();
    positionStep = positionStep * getScale();
    loopStep = loopStep * getScale();
    offsetX = computeOffset(radius);
    Paint orangePaint = new Paint();
    orangePaint.setColor(getResources().getColor(R.color.cm_color_point_loading_orange));
    orangePaint.setAntiAlias(true);
    Paint greenPaint = new Paint();
    greenPaint.setColor(getResources().getColor(R.color.cm_color_point_loading_green));
    greenPaint.setAntiAlias(true);
    Paint bluePaint = new Paint();
    bluePaint.setColor(getResources().getColor(R.color.cm_color_point_loading_blue));
    bluePaint.setAntiAlias(true);



    dots = new MovingPoint[3];
    // Ticks start at 0, distance/3 and 2*distance/3 with integer division, which gives 0, 26 and
    // 53 for distance 80.
    dots[0] = new MovingPoint(this,orangePaint, radius, 255, distance, 0);
    dots[1] = new MovingPoint(this,greenPaint, radius, 255, distance, distance / 3);
    dots[2] = new MovingPoint(this,bluePaint, radius, 255, distance, distance * 2 / 3);
    // The default visibility is VISIBLE, so the thread usually starts during construction, and the
    // start in onAttachedToWindow then does nothing.
    if (getVisibility() == VISIBLE) {
      start();
    }
  }


  /**
   * Adds positionStep once per loopStep needed to reach distance, giving radius +
   * ceil(distance/loopStep) * positionStep. With the defaults that is 10 + 80 * 0.3 = 34, and it
   * is also 34 at scale 2, since 40 steps of 0.6 cover the same span.
   */
  private float computeOffset(float radius) {
    float offsetX = radius;
    int t = 0;
    while (t < distance) {
      t += loopStep;
      offsetX += positionStep;
    }
    return offsetX;
  }

  private int getScale() {
    // Truncates toward zero. setSpeed checks the range (0, 1] but does not recompute values
    // already scaled.
    return (int) (1.0f / speed);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.translate(offsetX, 0);

    // Each frame, every dot's tick moves on by loopStep before all three are drawn at their
    // offsets, centered vertically.
    dots[0].setTick(dots[0].nextTick() + loopStep);
    dots[1].setTick(dots[1].nextTick() + loopStep);
    dots[2].setTick(dots[2].nextTick() + loopStep);

    for (MovingPoint dot : dots) {
      canvas.drawCircle(dot.getOffset(), getMeasuredHeight() / 2, dot.getRadius(), dot.getPaint());
    }
  }


  ProgressCallback applyTransformationListener;


  public void setOnApplyTransformationListener(
      ProgressCallback listener) {
    this.applyTransformationListener = listener;
  }


  public void start() {
    if (!running) {
      running = true;
      Thread thread = new Thread(new LoadingRunnable(this));
      thread.start();
    }
  }

  public void stop() {
    if (running) {
      running = false;
    }
  }

  public void setIntervalTime(int intervalTime) {
    // Stored as given, without the scale applied in applyAttributes.
    this.intervalTime = intervalTime;
  }


  /**
   * offsetX and the measured size keep the values computed from the old radius.
   */
  public void setCommonRadius(float radius) {
    this.radius = radius;
    dots[0].setRadius(radius);
    dots[1].setRadius(radius);
    dots[2].setRadius(radius);
  }


  /**
   * Resets the three phases to the same thirds used at construction; offsetX is not recomputed.
   */
  public void setDistance(int distance) {
    this.distance = distance;
    dots[0].setPeriod(distance);
    dots[0].setTick(0);
    dots[1].setPeriod(distance);
    dots[1].setTick(distance / 3);
    dots[2].setPeriod(distance);
    dots[2].setTick(distance * 2 / 3);
  }

  public void setSpeed(float speed) {
    if (speed > 0f && speed <= 1f) {
      this.speed = speed;
    } else {
      throw new IllegalArgumentException("ColorPointMoveLoadingView speed must be (0.0f, 1.0f]");
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int heightSize = measureHeight(heightMeasureSpec);
    int widthSize = measureWidth(widthMeasureSpec);
    setMeasuredDimension(widthSize, heightSize);
  }

  private int measureHeight(int measureSpec) {
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    int result = 50;
    // AT_MOST ignores the offered size and uses offsetX + 10, which is 44 with the defaults.
    // UNSPECIFIED falls back to 50.
    if (specMode == MeasureSpec.AT_MOST) {
      result = (int) (offsetX + 10);
    } else if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    }
    return result;
  }


  private int measureWidth(int measureSpec) {
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    int result = 60;
    if (specMode == MeasureSpec.AT_MOST) {
      int halfDistance = distance / 2;
      // halfDistance / distance is about 0.5, so the sine is about 1, and the defaults give 34 * 2
      // + 40 = 108.
      result = (int) (offsetX * 2
          + halfDistance * Math.sin(Math.PI * halfDistance / distance));
    } else if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    }
    return result;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (getVisibility() == VISIBLE) {
      start();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Detaching stops the animation thread and keeps the visibility, so a reattach restarts it.
    stop();
  }

  @Override
  public void setVisibility(int visibility) {
    // Start or stop runs before super.setVisibility: hiding clears running, and showing launches a
    // thread if none is marked running.
    if (visibility != VISIBLE) {
      stop();
    } else {
      start();
    }
    super.setVisibility(visibility);
  }
}
