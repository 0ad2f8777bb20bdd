/*
 * A square circular indicator that always draws a faint full-circle track. Depending on ShowType
 * it adds a white progress arc with a thumb, a spinning gradient quarter arc, or nothing more for
 * Wave. onMeasure sets the size and computes the radius, arc bounds, thumb point and center, and
 * onDraw then translates the canvas so the circle sits at the origin. The rotation field is
 * shared: drawProgress sets it to the sweep angle, and drawLoading advances it from that value, so
 * loading spins on from where progress stopped.
 */
package cn.telmelin.com.telmelin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.util.DisplayUtil;

import com.cmcm.flowmonitor.R;

public class ArcProgress extends View {

  private int max;
  private int progress;
  private int width;
  private int height;
  private float radius;
  private int strokeWidth;
  private Paint trackPaint;
  private Paint progressPaint;
  private Paint loadingPaint;
  float rotation = 0;
  private final RectF arcBounds = new RectF();
  private Context context;
  private float centerX;
  private float centerY;
  private float thumbX;
  private float thumbY;
  private Bitmap thumbBitmap;
  private int paddingX = 0;
  private int paddingY = 0;
  private ShowType showType = ShowType.Progress;
  public enum ShowType{
    Progress,
    Wave,
    Loading,
  }
  public ArcProgress(Context context) {
    this(context, null);
  }
  public ArcProgress(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  public ArcProgress(Context context, AttributeSet attrs,int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initPaints();
    // Decoded once here and reused on every frame.
    thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dm_light_diandian);
  }

  protected void initPaints() {
    strokeWidth = DisplayUtil.dpToPx(context,4);
    trackPaint = new Paint();
    trackPaint.setColor(0x1cffffff);
    trackPaint.setAntiAlias(true);
    trackPaint.setStrokeWidth(strokeWidth);
    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setStrokeCap(Paint.Cap.ROUND);

    progressPaint = new Paint();
    progressPaint.setColor(Color.WHITE);
    progressPaint.setAntiAlias(true);
    // The progress stroke is 2 dp wider than the track so it covers the track beneath it.
    progressPaint.setStrokeWidth(strokeWidth + DisplayUtil.dpToPx(context,2));
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);

    loadingPaint = new Paint();
    loadingPaint.setColor(Color.WHITE);
    loadingPaint.setAntiAlias(true);
    loadingPaint.setStrokeWidth(strokeWidth );
    loadingPaint.setStyle(Paint.Style.STROKE);
    loadingPaint.setStrokeCap(Paint.Cap.ROUND);

  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.translate(centerX, centerY);
    if(showType == ShowType.Progress){
      drawProgress(canvas);
    }else if(showType == ShowType.Loading){
      drawLoading(canvas);
    }else{
      drawWave(canvas);
    }
  }

  public void setShowType(ShowType showType){
    this.showType = showType;
    invalidate();
  }

  private void drawProgress(Canvas canvas){
    rotation = getSweepAngle();
    canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
    float sweepAngle = getSweepAngle();
    progressPaint.setColor(0xffffffff);
    // The arc starts at 270 degrees, the top, and sweeps counterclockwise, so at progress 25 of
    // 100 the sweep is 90 and the arc ends at the 9 o'clock point.
    canvas.drawArc(arcBounds, 270, -sweepAngle, false, progressPaint);
    drawThumb(canvas);
  }

  private void drawLoading(Canvas canvas){
    canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
    float left = thumbX - radius;
    float top = thumbY - radius;
    float right = thumbX;
    float bottom = thumbY;
    int sc[] = {0x00ffffff, 0x80ffffff, 0xffffffff};
    // The gradient runs from the circle's top point to its right point, transparent to opaque
    // white, matching the quarter arc from 270 to 360 drawn next.
    Shader mShader = new LinearGradient(left, top, right, bottom,sc, null,Shader.TileMode.CLAMP);
    loadingPaint.setShader(mShader);
    canvas.save();
    canvas.rotate(rotation);
    canvas.drawArc(arcBounds, 270, 90, false, loadingPaint);
    canvas.restore();
    // Each frame turns 4 degrees further and invalidates itself, so Loading keeps redrawing, about
    // 90 frames per turn, until the type changes.
    rotation = rotation + 4;
    invalidate();
    drawThumb(canvas);
  }

  private void drawWave(Canvas canvas){
    canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
  }


  private void drawThumb(Canvas canvas){
    canvas.save();
    if(showType == ShowType.Progress){
      // The thumb sits at angle 0, the right side. Minus 90 moves it to the top, and minus the
      // sweep moves it on to the arc's end, which is the left side at a 90-degree sweep.
      canvas.rotate(-rotation - 90);
    }else{
      canvas.rotate(rotation);
    }
    canvas.drawBitmap(thumbBitmap,
        thumbX - thumbBitmap.getHeight()/2,
        thumbY - thumbBitmap.getWidth()/2,trackPaint);
    canvas.restore();
  }



  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measure specs are ignored, so the view is always a square of 0.4 times the screen width plus
    // 5 dp. On a 1080 px screen where 5 dp is 15 px, that is 447 px.
    height = (int)(0.4 * DisplayUtil
        .getScreenWidth(context)) + DisplayUtil.dpToPx(context,5);
    width = height;
    setMeasuredDimension(width, height);
    // The radius leaves 6 dp inside the edge, so with 6 dp of 18 px and a width of 447 it is
    // 205.5.
    radius = 0.5f * width - DisplayUtil.dpToPx(GApplication.appContext,6);
    arcBounds.set(-radius,-radius,radius,radius);
    thumbX = (float) ( radius * Math.cos(0 * Math.PI/180));
    thumbY = (float) ( radius * Math.sin(0 * Math.PI/180));
    centerX = width * 0.5f + paddingX;
    centerY = height * 0.5f + paddingY;
  }

  public void setProgress(int progress) {
    this.progress = progress;
    invalidate();
  }

  public void setMax(int max) {
    this.max = max;
  }

  private float getSweepAngle() {
    // max starts at 0, so setMax must be called before Progress is drawn. setMax does not
    // invalidate, so a new max shows only on the next redraw.
    return (float)progress / (float)max * 360;
  }

}
