/*
 * Screen with no window title that shows the crash text passed in the "_content" string extra,
 * under a fixed "Crash Log" title; the back action finishes it.
 */
package cn.telmelin.com.telmelin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.cmcm.flowmonitor.R;

public class CrashLogActivity extends BaseActivity {
    private TextView logView;


    @Override // cn.telmelin.com.telmelin.BaseActivity, android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crash_log);
        initViews();
        showCrashLog();
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    public void initViews() {
        super.initViews();
        // Runs after super.initViews(), so the title bar is wired before the log view is looked
        // up.
        this.logView = (TextView) findViewById(R.id.txt);
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    protected void onBackAction() {
        finish();
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    protected boolean showBackButton() {
        return false;
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    protected String getPageName() {
        return "CrashLog_View";
    }

    private void showCrashLog() {
        setTitleText("Crash Log");
        Intent intent = getIntent();
        // A missing extra gives null, which the TextView shows as empty text.
        this.logView.setText(intent.getStringExtra("_content"));
    }
}
