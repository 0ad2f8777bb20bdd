/*
 * Draws a network speed bubble over other apps. onCreate inflates the layout, adds it to the
 * WindowManager and slides it in; showFloat and hideFloat send intents that toggle the container's
 * visibility. TrafficDelta events from the "ui" bus update the speed text and pick the wifi or
 * mobile icon. FloatTouchListener writes the touch fields and calls updateWindowPosition, and
 * resetPosition runs FloatEdgeRunnable on a new thread, so those fields are shared state between
 * this service and its helpers. A rotation keeps the bubble's relative height and then slides it
 * to an edge.
 */
package cn.telmelin.com.telmelin.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eventbus.model.Event;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.event.TrafficDelta;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.Logger;

import com.cmcm.flowmonitor.R;

public class FloatService extends EventBaseService {

    private static final String TAG = "float";
    View floatView;
    /**
     * Touch and position fields stay package-private so FloatTouchListener and FloatEdgeRunnable
     * can read and write them.
     */
    float rawX;
    float rawY;
    float touchOffsetX;
    float touchOffsetY;
    float moveX;
    float moveY;
    TextView speedText;
    TextView speedSubText;
    private ImageView iconView;
    RelativeLayout floatContainer;
    long lastTapTime;
    int screenWidth;
    private int screenHeight;
    boolean userMoved;
    float releaseY;
    float pressX;
    float releaseX;
    float pressY;
    float edgeStep = 3.0f;
    /**
     * These two action strings equal FlowDialogService's, but every intent here names FloatService
     * explicitly, so the services never receive each other's actions.
     */
    public static final String ACTION_SHOW_FLOAT = GApplication.packageName + "_ACTION_SHOW_FLOAT";
    public static final String ACTION_HIDE_FLOAT = GApplication.packageName + "_ACTION_HIDE_FLOAT";
    public static final String ACTION_START_SERVICE = GApplication.packageName + "_ACTION_START_SERVICE";

    WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    Handler uiHandler = new FloatHandler(this);
    private static int lastState=1;

    @Override
    public void onCreate() {
        super.onCreate();

        LayoutInflater inflater = LayoutInflater.from(this);
        floatView = inflater.inflate(R.layout.floating_window_layout, null);
        floatContainer = (RelativeLayout)floatView.findViewById(R.id.float_image);
        iconView = (ImageView)floatView.findViewById(R.id.img);
        speedText = (TextView)floatView.findViewById(R.id.speed_txt);
        speedSubText = (TextView)floatView.findViewById(R.id.speed_txt1);
        initView();
        showWithAnimation();
    }

    private void initView() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        // 类型
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // 设置flag
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 指定position的位置
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 初始化的位置 相对于设备的left和top，
        // 不设置左上角就不在00了

        layoutParams.x = floatView.getWidth() / 2;
        // The view is not laid out yet, so getWidth() returns 0 and the bubble starts at x 0,
        // halfway down the screen.
        layoutParams.y = display.getHeight()/2;

        // 设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        //add the view to the window
        windowManager.addView(floatView, layoutParams);
        floatView.setOnTouchListener(new FloatTouchListener(this));
        // Sets the first text and the icon for the current network, or hides the whole window when
        // there is neither wifi nor mobile data.
        updateSpeed(0);
    }

    public static void stopFloat(Context context) {
        Intent intent = new Intent(context, FloatService.class);
        context.stopService(intent);
    }

    public static void hideFloat(Context context){
        Logger.logDebug(TAG, "hideFloat");
        Intent intent = new Intent(context, FloatService.class);
        intent.setAction(ACTION_HIDE_FLOAT);
        context.startService(intent);
    }

    public static void showFloat(Context context){
        Logger.logDebug(TAG, "showFloat");
        Intent intent = new Intent(context, FloatService.class);
        intent.setAction(ACTION_SHOW_FLOAT);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (ACTION_SHOW_FLOAT.equals(action)) {
            // Animates only when the container is hidden, so a repeated show does not replay the
            // slide.
            if (floatContainer.getVisibility() != View.VISIBLE)
            showWithAnimation();
        } else if (ACTION_HIDE_FLOAT.equals(action)){
            if (floatContainer != null) {
                floatContainer.setVisibility(View.GONE);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showWithAnimation() {
        // While the firewall-shown flag is off, this returns with visibility unchanged.
        if (!FlowPrefs.isFirewallShownFlag(GApplication.getAppContext())){
            return;
        }
        float fromXValue = -1f;
        // The bubble slides in from the side it sits nearer to. With a width of 1080, x 700 gives
        // 1 (from one own width to the right) and x 200 gives -1 (from the left).
        if (layoutParams.x > screenWidth/2){
            fromXValue = 1f;
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        floatContainer.setAnimation(animation);
        floatContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.logDebug(TAG, "onConfigurationChanged");
        // The ratio keeps the same relative height: y 960 on a height of 1920 is 0.5, and on a new
        // height of 1080 it becomes y 540.
        float yScale = (float) layoutParams.y / screenHeight;
        // With an undefined orientation the display's height is read as the width and its width as
        // the height.
        if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
            screenWidth = windowManager.getDefaultDisplay().getHeight();
            screenHeight = windowManager.getDefaultDisplay().getWidth();
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        layoutParams.y = (int) (screenHeight * yScale);
        // The edge slide runs last, after screenWidth and y hold the new screen's values.
        resetPosition();
    }

    private void updateSpeed(long value) {
        if(speedText.getVisibility() != View.VISIBLE){
            speedText.setVisibility(View.VISIBLE);
        }
        // Wifi shows the wifi icon, mobile data the flow icon. With neither, the whole window is
        // hidden.
        if (GApplication.isWifi()) {
            floatView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.dm_wifi);
        }else if (GApplication.isMobile()) {
            floatView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.dm_flow);
        }else {
            floatView.setVisibility(View.GONE);
        }
        // The first two parts from formatBytesParts are joined and "/s" is appended;
        // updateSpeed(0) gives the zero reading.
        String[] strSpeedTexts = CommonUtil.formatBytesParts(value, false);
        speedText.setText(strSpeedTexts[0] + strSpeedTexts[1] + "/s");
    }

    @Override
    protected void onEventReceived(Event e) {
        if(e instanceof TrafficDelta) {
            long value = ((TrafficDelta) e).delta();
            updateSpeed(value);
            Logger.logDebug(TAG, "event_value:" + value);
        }
    }

    final void resetPosition() {
        Logger.logDebug(TAG, "reset");
        // A new thread runs each slide, so a call made while an earlier slide is still running
        // starts a second one.
        new Thread(new FloatEdgeRunnable(this)).start();
    }

    void updateWindowPosition(boolean byUser) {
        // For the edge slide, the window always follows. For a drag, it moves only once the finger
        // is more than 20 px from the touch offset on either axis. Subtracting the offset keeps the
        // grabbed point under the finger.
        if (!byUser || Math.abs(moveX - touchOffsetX) > 20 || Math.abs(moveY - touchOffsetY) > 20) {
            layoutParams.x = (int) (rawX - touchOffsetX);
            layoutParams.y = (int) (rawY - touchOffsetY);
            windowManager.updateViewLayout(floatView, layoutParams);
            // True only when the last move came from a drag.
            this.userMoved = byUser;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window and the bus hold this service's view and context past its end otherwise.
        windowManager.removeView(floatView);
        unregister();
        Logger.logDebug(TAG, "onDestory");
    }


}
