/*
 * Speed test screen. A start click checks the network: Wi-Fi starts at once, mobile data asks
 * first in a dialog, and no network shows a toast. The test itself runs in LocalService, which
 * posts SpeedInfo events back here; only events tagged with the current requestId move the
 * dashboard and the max, average and lag labels. A final total event opens an animated result
 * panel with star lights, a percentile line and a capped data-use figure. Sharing captures that
 * panel on the main thread, saves it on a HandlerThread through WorkerHandler, and shares it back
 * on the main thread through ShareHandler. StatusChange events and onDestroy stop a running test
 * in both places.
 */
package cn.telmelin.com.telmelin.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.eventbus.model.Event;
import cn.telmelin.com.telmelin.EventBaseFragmentActivity;
import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.event.IndexHolder;
import cn.telmelin.com.telmelin.event.SpeedInfo;
import cn.telmelin.com.telmelin.event.StatusChange;
import cn.telmelin.com.telmelin.feedback.FeedbackManager;
import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.service.LocalService;
import cn.telmelin.com.telmelin.service.speedtest.SpeedTestManager;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.widget.CommonDialog;
import cn.telmelin.com.telmelin.widget.dashboard.SpeedDashboard;
import cn.telmelin.com.telmelin.widget.dashboard.WaveLineView;
import cn.telmelin.com.telmelin.widget.wheelview.AnimationEndAction;

import com.cm.kinfoc.report.SpeedTestReport;
import com.cmcm.flowmonitor.R;

import java.util.Random;

public class SpeedTestActivity extends EventBaseFragmentActivity implements View.OnClickListener

{
    SpeedDashboard dashboard = null;
    TextView maxSpeedText = null;
    TextView avgSpeedText = null;
    private Looper workerLooper;
    /**
     * Runs on the SpeedShareThread looper created in initWorker; only the PNG save happens there.
     */
    private WorkerHandler workerHandler;

    TextView netLagText = null;
     TextView maxSpeedEndText = null;
     TextView avgSpeedEndText = null;
    TextView netTypeText = null;
    TextView consumeText = null;
    Button goButton = null;
    WaveLineView waveView = null;
    private int requestId;// 为了防止快速点击上次 测速的结果干扰，当但发现reqId 不一致时候丢弃
    /**
     * Written on the main thread in shareScreenshot and read on the worker thread in
     * saveShareImage.
     */
    Bitmap shareBitmap;
    String shareImagePath = "";
    String shareText = "";
    /**
     * Created during construction, so it handles messages on the main thread; receives message 1
     * once the image is saved.
     */
    Handler uiHandler = new ShareHandler(this);
    /**
     * True from startTest until stopTest; while true, start clicks are ignored and destroy or a
     * network change stops the service test.
     */
    boolean speedTesting = false;
    /**
     * The five star views; the first `level` of them light up in the result panel.
     */
    View[] startLights = null;
    /**
     * Volatile because ResultHideRunnable clears it from an animation callback after hideResult
     * has set it.
     */
    volatile boolean resultHiding = false;
    /**
     * Eight bands between the nine segmentSpeed bounds, each worth 12.5, fill the 0 to 100 dial: 8
     * × 12.5 = 100.
     */
    double segmentstep = 12.5;
    // 每个速度的分段区间
    double[] segmentSpeed = {0, 2048, 15360 , 131072 ,
            524288 /* 512KB */, 1048576 /* 1MB */, 2097152 /* 2MB */, 10485760 /* 10MB */,
            20971520 /* 20MB */};

    public static Intent createIntent(Context context, int source) {
        Intent intent = new Intent();
        intent.setClass(context, SpeedTestActivity.class);
        // The source defaults to 1 in onCreate when this extra is absent.
        intent.putExtra(":source", source);
        return intent;
    }

    public static void start(Context context, int source) {
        context.startActivity(createIntent(context, source));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setKeepSubscribed(true);
        setContentView(R.layout.activity_speedtestactivity);
        int source = getIntent().getIntExtra(":source", 1);
        // The launch source is reported before any view is set up.
        new SpeedTestReport().setSource(source).report();
        initViews();
        initWorker();
    }

    private void initWorker() {
        // Starts from the activity's hash code; each startTest decrements it, so a new run never
        // matches an earlier run's id.
        requestId = hashCode();
        // Needs netTypeText, so initViews must already have run.
        onDataChanged();
        HandlerThread thread = new HandlerThread("SpeedShareThread");
        thread.start();
        workerLooper = thread.getLooper();
        workerHandler = new WorkerHandler(this, workerLooper);
    }

    @Override
    protected void initViews() {
        super.initViews();
        dashboard = (SpeedDashboard) findViewById(R.id.speed_dashboard);
        maxSpeedText = (TextView) findViewById(R.id.max_speed);
        avgSpeedText = (TextView) findViewById(R.id.avg_speed);

        maxSpeedEndText = (TextView) findViewById(R.id.max_speed_end);
        avgSpeedEndText = (TextView) findViewById(R.id.avg_speed_end);
        netLagText = (TextView) findViewById(R.id.net_lag);
        goButton = (Button) findViewById(R.id.go_bt);
        netTypeText = (TextView) findViewById(R.id.net_type);
        waveView = (WaveLineView) findViewById(R.id.wave_view);
        setTitleText(getString(R.string.speed_test));
        TextView resultTitleText = (TextView) findViewById(R.id.avg_result);
        resultTitleText.setText(resultTitleText.getText().toString().replace("\n", " "));
        {
            startLights = new View[]{
                    findViewById(R.id.start_1_light),
                    findViewById(R.id.start_2_light),
                    findViewById(R.id.start_3_light),
                    findViewById(R.id.start_4_light),
                    findViewById(R.id.start_5_light)
            };
            findViewById(R.id.ok_btn).setOnClickListener(this);
            findViewById(R.id.share_btn).setOnClickListener(this);
            consumeText = (TextView) findViewById(R.id.cosume_txt);
        }

    }

    /**
     * Sets the network-type label from the current status. Mobile data shows 2G, 3G or 4G, or a
     * generic data label for other subtypes. A status other than MOBILE, WIFI or NO leaves the
     * label as it was.
     */
    void onDataChanged() {
        NET_STATUS status = GApplication.getNetStatus();
        switch (status) {
            case MOBILE:
                switch (status.getSupType()) {
                    case _2G:
                        netTypeText.setText("2G");
                        break;
                    case _3G:
                        netTypeText.setText("3G");
                        break;
                    case _4G:
                        netTypeText.setText("4G");
                        break;
                    default:
                        netTypeText.setText(R.string.data_net);
                }
                break;
            case WIFI:
                netTypeText.setText("WIFI");
                break;
            case NO:
                netTypeText.setText(R.string.result_error_no_network);
                break;
        }
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // A running test is stopped in the service first and then on screen, so it does not
        // outlive the activity.
        if (speedTesting) {
            LocalService.stopSpeedTest(GApplication.getAppContext());
            stopTest();
        }
        // Ends the SpeedShareThread; a share message still queued there is then not handled.
        workerLooper.quit();
        super.onDestroy();
    }

    @Override
    protected void onBackAction() {
        finish();
    }

    /**
     * Does nothing while a test runs. Mobile data asks first in a dialog, because the test uses
     * data. Wi-Fi starts at once. No network shows a toast, and any other status does nothing.
     */
    public void onClickStartTest(View view) {
        if (speedTesting) return;
        NET_STATUS status = GApplication.getNetStatus();
        switch (status) {
            case MOBILE:
                showWarningDialog();
                break;
            case WIFI:
                startTest();
                break;
            case NO:
                Toast.makeText(this, R.string.need_network_first, Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void showWarningDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View root = inflater.inflate(R.layout.dialog_miui_intro, null);
        TextView titleText = (TextView) root.findViewById(R.id.title);
        titleText.setText(R.string.speed_test_warning);
        ((TextView) root.findViewById(R.id.des)).setText(R.string.speed_comsume_data);
        ((TextView) root.findViewById(R.id.sure_btn)).setText(R.string.speed_test_continue);
        final CommonDialog dialog = new CommonDialog(this, R.layout.dialog_miui_intro, root);
        // The dialog can only be left through its two buttons or back, so a test starts only on an
        // explicit confirm.
        dialog.setCanceledOnTouchOutside(false);
        root.findViewById(R.id.cancel_btn).setOnClickListener(new CancelClickListener(this, dialog));
        root.findViewById(R.id.sure_btn).setOnClickListener(new ConfirmClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // While the result panel shows, back closes the panel instead of leaving the screen.
        View view = findViewById(R.id.speed_result_ly);
        if (view.getVisibility() == View.VISIBLE) {
            hideResult();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Also called from ConfirmClickListener. The button is made unclickable here and restored in
     * stopTest.
     */
    final void startTest() {
        speedTesting = true;
        goButton.setText(R.string.testing_speed);
        goButton.setClickable(false);
        // A new id means SpeedInfo events still arriving from an earlier run fail the match in
        // onEventPosted and are dropped.
        requestId--;
        LocalService.startSpeedTest(GApplication.getAppContext(),requestId);
        dashboard.onTestStart();
        waveView.startWave();
    }

    @Override
    protected void onEventPosted(Event event) {
        if(event instanceof SpeedInfo) {
            if(requestId == ((SpeedInfo) event).requestId) {
                updateProgress((SpeedInfo) event);
            }
        } else if(event instanceof StatusChange) {
            // A connection change ends a running test on screen and in the service. The label is
            // refreshed in every case.
            if(speedTesting) {
                stopTest();
                LocalService.stopSpeedTest(GApplication.getAppContext());
            }
            onDataChanged();
        } else if(event instanceof IndexHolder) {
            int signalLevel = ((IndexHolder) event).getIndex();
            // A Wi-Fi signal level of -1 (unknown) stops the service-side test without resetting
            // this screen.
            if(signalLevel == -1) {
                LocalService.stopSpeedTest(GApplication.getAppContext());
            }
        }
    }

    private void stopTest() {
        speedTesting = false;
        goButton.setText(R.string.do_speed_test);
        goButton.setClickable(true);
        dashboard.onTestStop();
        // The dashboard needle goes back to zero whenever a test stops, including after a result.
        dashboard.setProgress(0);
        waveView.stopWave();
    }

    // 控制开关灯光
    private boolean animateStartLights(View[] views, long startDelay, long delay, int level) {
        // Returns false without animating when startLights is not set. It also returns false on
        // the first null view, after the views before it have been handled.
        if(startLights == null) return false;
        long offset = startDelay;
        for(int i = 0 ; i < views.length ; i++) {
            if(views[i] == null) return false;
            // Every view is hidden first, so lights left from an earlier result go out when the
            // level is lower.
            views[i].setVisibility(View.GONE);
            if(i < level) {
                views[i].setVisibility(View.VISIBLE);

                Animation animation = AnimationUtils.loadAnimation(this, R.anim.startscale);
                animation.setAnimationListener(new AnimEndListener(this,views[i]));
                // Each lit star starts `delay` later than the one before. With startDelay 500 and
                // delay 100, the stars start at 600, 700, 800 and so on.
                offset += delay;
                animation.setStartOffset(offset);
                views[i].startAnimation(animation);
            }
        }
        return true;
    }

    // 跳出弹层
    private void showResult(SpeedInfo avgInfo) {
        // Fills and shows the result panel from the final SpeedInfo. The level, taken from network
        // status and average speed, drives both the number of stars and the percentile message.
        View layout = findViewById(R.id.speed_result_ly);
        layout.setVisibility(View.VISIBLE);
        View shadow = findViewById(R.id.shadow_bg);
        shadow.setVisibility(View.VISIBLE);
        int level = SpeedTestManager.getLevel(avgInfo.status,(long) avgInfo.avg);
        animateStartLights(startLights,500,100,level);
        Animation shadowShow = AnimationUtils.loadAnimation(this,R.anim.alpha_show);
        // With fill-after off, the shadow does not hold the animation's last frame once the
        // fade-in ends.
        shadowShow.setFillAfter(false);
        shadowShow.setAnimationListener(new AnimationEndAction(shadow));
        shadow.startAnimation(shadowShow);
        CharSequence[] charSequences = buildSpeedMessage(level);
        ((TextView) layout.findViewById(R.id.start_txt)).setText(charSequences[0]);
        ((TextView) layout.findViewById(R.id.start_txt2)).setText(charSequences[1]);
        // The share text is the congratulation, the lower-cased max-speed label with the formatted
        // max speed, "!", then the percentile line.
        shareText = charSequences[0].toString() + getString(R.string.max_speed).toLowerCase() + ":"
                + CommonUtil.formatBytes((long) avgInfo.max,false) + "!" + charSequences[1].toString();
        // formatSpeed gives two parts: the first goes in the big number view and the second in the
        // view beside it.
        String[] speed = avgInfo.formatSpeed((long) avgInfo.avg);
        ((TextView) layout.findViewById(R.id.speed_result_txt)).setText(speed[0]);
        ((TextView) layout.findViewById(R.id.speed_result_txt_end)).setText(speed[1]);
        // Shown data use is capped per network type by limitByNetwork.
        long consumeData = limitByNetwork(avgInfo.total,avgInfo.status);
        consumeText.setText(getString(R.string.main_card_consumed) + ": " +
                CommonUtil.formatBytes(consumeData,true));
        TranslateAnimation anim = (TranslateAnimation) AnimationUtils.loadAnimation(this,R.anim.totop);
        anim.setAnimationListener(new AnimationEndAction(layout));
        layout.startAnimation(anim);
    }

    /**
     * Runs on the worker thread; it writes shareBitmap to one fixed file name in the log directory
     * and records that path in shareImagePath for ShareHandler.
     */
    final boolean saveShareImage() {
        shareImagePath = FeedbackManager.getSdLogDir(GApplication.getAppContext()) + "/cm_speed_test.png";
        return FeedbackManager.saveBitmap(shareImagePath,shareBitmap);
    }

    public int randomInRange(int startInc, int endInc) {
        Random rand = new Random();
        // nextInt(endInc) gives 0..endInc-1, then the modulo and the offset. For (2, 9): 0..8 % 8
        // → 0..7, + 2 → 2..9. For (10, 30): 0..29 % 21 → 0..20, + 10 → 10..30.
        return rand.nextInt(endInc) % (endInc-startInc+1) + startInc;
    }

    /**
     * Returns the congratulation and a "better than N%" line for the level. Level 4 and level 5
     * each get their own congratulation string; levels 0 to 3 and all others get the standard one.
     */
    private CharSequence[] buildSpeedMessage(int level) {
        String congratulation = "";
        // Stays 9 for levels outside 0 to 5.
        int percent = 9;
        switch (level) {
            case 0 :
                percent = randomInRange(2, 9);
                congratulation = getString(R.string.speed_congratulations);
                break;
            case 1 :
            case 2 :
                percent = randomInRange(10, 30);
                congratulation = getString(R.string.speed_congratulations);
                break;
            case 3 :
                percent = randomInRange(30, 60);
                congratulation = getString(R.string.speed_congratulations);
                break;
            case 4 :
                percent = randomInRange(60, 80);
                congratulation = getString(R.string.speed_incredible);
                break;
            case 5 :
                percent = randomInRange(80, 99);
                congratulation =  getString(R.string.speed_astounding);
                break;
            default:
                congratulation = getString(R.string.speed_congratulations);
                break;
        }
        String better = percent + "%";
        StringBuilder builder = new StringBuilder(String.format(getString(R.string.speed_better), better));
        // The span is only applied when the percent appears after the start of the formatted text.
        // Otherwise the plain text is returned.
        int index = builder.indexOf(better);
        if(index > 0) {
            // The trailing space is inserted first, so `index` still points at the percent when
            // the leading space goes in.
            builder.insert(index + better.length(), " ");
            builder.insert(index, " ");
            SpannableString ss = new SpannableString(builder);
            // After the leading space is inserted, index points at that space. index to index + 1
            // + length covers " 45%" for "45%", sized 25dip and coloured.
            ss.setSpan(new AbsoluteSizeSpan(25, true),
                    index, index + 1 + better.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(0xFFF8E71C),
                    index, index + 1 + better.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return new CharSequence[] {congratulation, ss};
        }
        return new CharSequence[] {congratulation, builder};
    }

    /**
     * Only called for events whose requestId matches the current test.
     */
    private void updateProgress(SpeedInfo info) {
        boolean isSpeed = info.isSpeed();
        // An isSpeed event moves the needle to a fixed point per network type instead of a
        // measured value. 2G: 5120 → 15. 3G and other mobile types: 524288 → 50. 4G and Wi-Fi:
        // 1572864 → 68.
        if(isSpeed) {
            if(GApplication.getNetStatus() == NET_STATUS.MOBILE) {
                switch (GApplication.getNetStatus().getSupType()) {
                    case _2G:
                        dashboard.setProgress(progressForSpeed(5 * 1024d));
                        break;
                    case _4G:
                        dashboard.setProgress(progressForSpeed(1.5 * 1024 * 1024));
                        break;
                    case _3G :
                    default:
                        dashboard.setProgress(progressForSpeed(512 * 1024d));
                        break;
                }
            } else { // WIFI
                dashboard.setProgress(progressForSpeed(1.5 * 1024 * 1024));
            }
        } else {
            // Other events update the max, average and lag labels; a negative lag is shown as 0.
            String[] speedInfo = info.formatSpeed((long) info.max);
            maxSpeedText.setText(speedInfo[0]);
            maxSpeedEndText.setText(speedInfo[1]);
            speedInfo = info.formatSpeed((long) info.avg);
            avgSpeedText.setText(speedInfo[0]);
            avgSpeedEndText.setText(speedInfo[1]);
            netLagText.setText(String.valueOf(info.lag > 0 ? info.lag : 0));
            // The total event ends the run: it opens the result panel and then resets the
            // controls.
            if(info.isTotal()) {
                showResult(info);
                stopTest();
            } else {
                dashboard.setProgress(progressForSpeed(info.avg));
            }
        }
    }

    /**
     * Caps the data use shown in the result. Mobile 2G caps at 213 KiB, 4G at 15760 KiB, Wi-Fi at
     * 4488 KiB. Other mobile subtypes, other statuses and null keep the 2770 KiB default. Example:
     * 5,000,000 bytes on Wi-Fi gives 4488 × 1024 = 4,595,712.
     */
    private long limitByNetwork(long consumed, NET_STATUS status) {
        long maxData = 2770 * 1024; // 默认
        if(status == null) {
            if(consumed > maxData) consumed = maxData;
            return consumed;
        }
        switch (status) {
            case MOBILE :
                switch (status.getSupType()) {
                    case _2G:
                        maxData = 213 * 1024;
                        break;
                    case _4G:
                        maxData = 15760 * 1024;
                        break;
                    default:
                        break;
                }
                break;
            case WIFI :
                maxData = 4488 * 1024;
                break;
            default:
                break;
        }
        if(consumed > maxData) consumed = maxData;
        return consumed;
    }

    /**
     * Below 2048 the scale is linear within the first band; from it, each fully passed band adds
     * 12.5 and the band holding the speed adds its fraction. For example, 1.5 MB (1572864) is 50 +
     * 12.5 + 6.25 = 68.75, returned as 68. Above the top band (20 MB) the dial is full, 100.
     */
    private int progressForSpeed(double speed) {
        double progress = 0d;
        // At exactly a band bound, the loop ends in the band that starts there. For example, 2048
        // gives 12.5, returned as 12.
        if(speed < segmentSpeed[1]) {
            progress = segmentstep * speed / segmentSpeed[1];
        } else if(speed > segmentSpeed[segmentSpeed.length - 1]) {
            progress = segmentstep * (segmentSpeed.length - 1);
        } else {
            // Each pass adds a full step before testing the band, so a speed in band i gets 12.5 ×
            // i plus its fraction of that band.
            for(int i = 1 ; i < segmentSpeed.length - 1 ; i++) {
                progress += (segmentstep);
                if(speed >= segmentSpeed[i] && speed <= segmentSpeed[i + 1]) {
                    progress += segmentstep * (speed - segmentSpeed[i]) /
                            ( segmentSpeed[i + 1]- segmentSpeed[i]);
                    break;
                }
            }
        }
        // The cast drops the fraction instead of rounding.
        return (int) progress;
    }

    private void shareScreenshot() {
        View root = findViewById(R.id.stars);
        // The capture happens on the main thread. Only the file write goes to the worker thread.
        shareBitmap = FeedbackManager.captureView(root);
        // Message 0 makes WorkerHandler save the image and then send message 1 to ShareHandler.
        workerHandler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_btn :
                shareScreenshot();
                break;
            case R.id.ok_btn :
                hideResult();
                break;
        }
    }

    /**
     * Hides the shadow at once, stops the test and slides the panel out. ResultHideRunnable then
     * finishes hiding the panel when the animation ends.
     */
    private void hideResult() {
        // Repeated OK or back presses during the slide-out animation are ignored.
        if(resultHiding) return;
        resultHiding = true;
        final View resultView = findViewById(R.id.speed_result_ly);
        final View shadowView = findViewById(R.id.shadow_bg);
        shadowView.setVisibility(View.GONE);
        stopTest();
        TranslateAnimation anim = (TranslateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.bottom_out);
        anim.setAnimationListener(new AnimationEndAction(resultView,null,
                new ResultHideRunnable(this,resultView),null));
        resultView.startAnimation(anim);

    }
}
