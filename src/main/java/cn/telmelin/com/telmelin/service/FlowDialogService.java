/*
 * Shows a bottom-centred overlay saying an app's network access is denied. onCreate inflates it
 * and adds it to the WindowManager, then attaches the deny and switch listeners and posts
 * FlowDialogStopTask to run after 10 seconds. Each ACTION_SHOW_FLOAT intent fills in the app name
 * and uid, and onDestroy removes the view.
 */
package cn.telmelin.com.telmelin.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.util.DisplayUtil;

import com.cmcm.flowmonitor.R;

public class FlowDialogService extends EventBaseService {

    private View dialogView;

    private TextView appNameText;

    /**
     * Same strings as FloatService's actions; they stay apart because intents target each service
     * class explicitly.
     */
    public static final String ACTION_SHOW_FLOAT = GApplication.packageName + "_ACTION_SHOW_FLOAT";
    public static final String ACTION_HIDE_FLOAT = GApplication.packageName + "_ACTION_HIDE_FLOAT";

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Package-private so the listener classes can reach them; in this class only uid is assigned,
     * from the show intent.
     */
    int uid;
    int rememberMe = 0;
    boolean isDenied = false;

    @Override
    public void onCreate() {
        super.onCreate();

        LayoutInflater inflater = LayoutInflater.from(this);
        dialogView = inflater.inflate(R.layout.activity_flow_dialog, null);
        initDialogView();
    }

    private void initDialogView() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // 类型
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // 设置flag
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 指定位置
        layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM; // 底部居中
         // With BOTTOM gravity, y counts up from the bottom edge, so the dialog sits 30 dp above
         // it.
         layoutParams.y  = DisplayUtil.dpToPx(GApplication.appContext,30);

        // 设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        //add the view to the window
        windowManager.addView(dialogView, layoutParams);

        appNameText = (TextView)dialogView.findViewById(R.id.appname);
        dialogView.findViewById(R.id.deny_btn).setOnClickListener(new FlowDialogDenyListener(this));
        // The delay is 10000 ms, 10 seconds; posting on a view runs the task on the main thread.
        appNameText.postDelayed(new FlowDialogStopTask(this), 10000);

        dialogView.findViewById(R.id.switch_btn).setOnClickListener(new FlowDialogToggleListener(this));
    }

    /**
     * Pressed drawable when isForbid is true, normal drawable otherwise.
     */
    final void setSwitchImage(ImageView switchImgView, boolean isForbid){
        if (isForbid){
            switchImgView.setImageDrawable(getResources().getDrawable(R.drawable.rember_me_press));
        }else {
            switchImgView.setImageDrawable(getResources().getDrawable(R.drawable.rember_me_normal));
        }
    }

    public static void stopDialog(Context context) {
        Intent intent = new Intent(context, FlowDialogService.class);
        intent.setAction(ACTION_HIDE_FLOAT);
        // stopService matches the service by class; the action set above is not delivered to
        // onStartCommand.
        context.stopService(intent);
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
            updateDialog(intent);
        } else if (ACTION_HIDE_FLOAT.equals(action)){

        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void updateDialog(Intent intent){
        String appName = intent.getStringExtra("_appname");
        // A missing uid gives 0, and a missing name shows as "[null]" through string
        // concatenation.
        uid = intent.getIntExtra("_uid", 0);
        appNameText.setText("[" + appName + "] " + getString(R.string.deny_network));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed only once and then cleared, so a second pass here cannot remove it
        // again.
        if (dialogView != null && windowManager != null) {
            windowManager.removeView(dialogView);
            dialogView = null;
        }
    }


}
