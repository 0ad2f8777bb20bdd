/*
 * Shows a bottom-anchored, untitled dialog-style screen saying network access is denied for one
 * app, named by the extras that start puts on the intent. onCreate runs initViews before
 * loadIntentData, because loadIntentData writes into appNameView, which initViews looks up. Button
 * clicks and a delayed runnable are handled by separate listener and runnable objects, each given
 * this activity.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.util.DisplayUtil;

import com.cmcm.flowmonitor.R;

public class FlowDialogActivity extends BaseActivity {
    private TextView appNameView;
    /**
     * Filled from the _uid extra in loadIntentData, and 0 when that extra is absent.
     */
    int uid;
    int rememberMe = 0;

    boolean switchOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Keeps the window open when the user taps outside it.
      setFinishOnTouchOutside(false);
      setContentView(R.layout.activity_flow_dialog);
      initViews();
      loadIntentData();
    }

    @Override
    public void initViews() {
        appNameView = (TextView) findViewById(R.id.appname);
        findViewById(R.id.deny_btn).setOnClickListener(new FlowDialogStartListener(this));
        // Posting through the text view runs FlowDialogFinishRunnable after 10 * 1000 ms, which is
        // 10 seconds.
        appNameView.postDelayed(new FlowDialogFinishRunnable(this), 10 * 1000);
        findViewById(R.id.switch_btn).setOnClickListener(new FlowDialogToggleListener(this));
    }

    @Override
    protected void onBackAction() {
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected String getPageName() {
        return null;
    }


    private void loadIntentData() {
      Intent intent = getIntent();
      String appName = intent.getStringExtra("_appname");
      uid = intent.getIntExtra("_uid", 0);
      // A missing _appname extra gives a null appName, so the label then reads "[null]" followed
      // by the denial text.
      appNameView.setText("[" + appName + "]"+ " " +getString(R.string.deny_network));
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // With BOTTOM gravity, y is an offset up from the bottom edge, so the window sits 30 dp
        // above it.
        wl.y = DisplayUtil.dpToPx(GApplication.appContext, 30.0f);
        window.setAttributes(wl);
    }

    /**
     * Chooses the pressed or the normal remember-me drawable from the on flag. The caller keeps
     * track of the state.
     */
    void updateSwitchImage(ImageView switchImage, boolean on) {
      if (on) {
        switchImage.setImageDrawable(getResources().getDrawable(R.drawable.rember_me_press));
      } else {
        switchImage.setImageDrawable(getResources().getDrawable(R.drawable.rember_me_normal));
      }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets ctx be a non-activity context, such as a service or the
     * application.
     */
    public static void start(Context ctx, String appName, int uid, int source) {
      Intent intent = new Intent(ctx, FlowDialogActivity.class);
      intent.putExtra(":source", source);
      intent.putExtra("_appname", appName);
      intent.putExtra("_uid", uid);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ctx.startActivity(intent);
    }
}
