/*
 * Shows the about screen: the app version, a share row that opens a three-column grid of share
 * targets in a dialog, a row that opens a web page in the browser, and a feedback row that starts
 * FeedbackActivity. The web page row is hidden while CommonUtil.isMonitoring() is true. onCreate
 * builds the views first and then fills them, and all three rows send their clicks through
 * onClick, which picks the action by view id.
 */
package cn.telmelin.com.telmelin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.share.ShareHelper;
import cn.telmelin.com.telmelin.ui.AboutShareAdapter;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.DisplayUtil;
import cn.telmelin.com.telmelin.util.NetworkUtils;
import cn.telmelin.com.telmelin.widget.CommonDialog;

import com.cmcm.flowmonitor.R;

import java.util.List;

/**
 * Activity 关于对话框
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;
    /**
     * Created once in initData and reused; each share click replaces its title and content.
     */
    CommonDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, since Android rejects
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        // initViews must run before initData, which writes the version into versionText found
        // here.
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.share_layout).setOnClickListener(this);
        View likeView = findViewById(R.id.like_layout);
        // Visibility is fixed when the views are built, so a change in monitoring state shows only
        // the next time this screen is created.
        likeView.setVisibility(CommonUtil.isMonitoring() ? View.GONE : View.VISIBLE);
        likeView.setOnClickListener(this);
        findViewById(R.id.feedbacks_layout).setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.version_txt);
    }

    @Override
    protected void onBackAction() {
        finish();
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "About_View";
    }

    private void initData() {
        shareDialog = new CommonDialog(AboutActivity.this);
        setTitleText(getResources().getString(R.string.about_title));
        versionText.setText(CommonUtil.getAppVersion());

    }

    /**
     * 启动页面
     */
    public static void start(Context context, int source) {
        // A null context is ignored and nothing starts; the source number rides along as the
        // ":source" extra.
        if (context != null) {
            Intent intent = new Intent(context, AboutActivity.class);
            intent.putExtra(":source", source);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_layout:
                showShareDialog();
                break;
            case R.id.like_layout:
                NetworkUtils.openUrlInBrowser(AboutActivity.this, "https://social.example/flowapp");
                break;
            case R.id.feedbacks_layout:
                FeedbackActivity.start(AboutActivity.this, 1);
                break;
            default:
                break;
        }
    }

    private void showShareDialog() {
        // With no share apps the click does nothing and the dialog stays hidden.
        int shareNum = ShareHelper.getShareAppCount();
        if (shareNum > 0) {
            // The share apps are prepared before they are fetched for the adapter.
            ShareHelper.prepareShareApps();
            List list = ShareHelper.getShareApps(true);
            AboutShareAdapter adapter = new AboutShareAdapter(AboutActivity.this, list, true);
            GridView gridView = new GridView(AboutActivity.this);
            gridView.setSelector(R.drawable.trans_piece);
            // A transparent cache color hint keeps the grid background clear while scrolling
            // instead of filling it with a solid color.
            gridView.setCacheColorHint(Color.TRANSPARENT);
            gridView.setNumColumns(3);
            // Only the bottom gets padding, 16dp converted to pixels for this screen's density.
            gridView.setPadding(0, 0, 0, DisplayUtil.dpToPx(this, 16f));
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AboutShareItemClickListener(AboutActivity.this, adapter));
            shareDialog.setTitle(getResources().getString(R.string.share_title));
            shareDialog.setContent(gridView);
            shareDialog.show();
        }
    }
}
