/*
 * Lets the user enter a monthly data allowance, the amount already used and the billing end day,
 * then saves them through FlowPrefs and returns RESULT_OK with the remaining and total values in
 * megabytes. The fields are prefilled from the _month_total and _month_used extras, or from saved
 * preferences when those are negative. The end day comes from a wheel panel, and the save button
 * is hidden while that panel is open. Calibration opens CalibParamSettingActivity. A positive
 * result registers this activity with CalibrateObserver, whose callbacks drive a progress dialog
 * through matchesState and the final outcome through matchesStateAndType. onStop removes the
 * listener again.
 */
package cn.telmelin.com.telmelin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.telmelin.com.telmelin.calibrate.cloud.CalibrateListener;
import cn.telmelin.com.telmelin.calibrate.cloud.CalibrateObserver;
import cn.telmelin.com.telmelin.calibrate.db.CalibrateDao;
import cn.telmelin.com.telmelin.calibrate.ui.CalibParamSettingActivity;
import cn.telmelin.com.telmelin.calibrate.utils.CalibrateUtils;
import cn.telmelin.com.telmelin.notifications.TrafficNotifier;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.widget.CommonDialog;
import cn.telmelin.com.telmelin.widget.wheelview.DaysSelectorWheelView;

import com.cm.kinfoc.report.SetupPageReport;
import com.cmcm.flowmonitor.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlowSetupActivity extends BaseActivity implements View.OnClickListener,CalibrateListener {

  EditText limitEdit;

  private EditText usedEdit;

  TextView endDayView;

  TextView dayView;

  private TextView smsText;

  DaysSelectorWheelView dayWheel;

  private View daySelectorLayout;

  private View smsLayout;

  private ProgressDialog progressDialog;

  /**
   * Matches one or more runs of a number followed by a unit. The number may have comma thousand
   * groups and a decimal part, as in "1,024.5". The unit list is case-insensitive, so "1,024.5MB"
   * and "300kb" each match whole.
   */
  public static final String flowPattern =String.format("(%s%s)+", "[0-9]{1,}(,[0-9]{3})*(\\.([0-9]{3},)*[0-9]{1,})?", "((?i)b|kb|mb|gb|tb|k|m|g|byte|kbyte|mbyte|字节|兆|千|吉)");

  /**
   * onResume posts the delayed focus runnable through this handler, which is built with this
   * activity.
   */
  Handler handler = new FlowSetupWheelHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_flow_setup);
    initViews();
    loadExtras();
    if (getIntent() != null && getIntent().getBooleanExtra("_show_sms", false)) {
      showSmsHint();
    }
  }

  @Override
  public void initViews() {
    super.initViews();
    limitEdit = (EditText) findViewById(R.id.data_limit_edittext);
    usedEdit = (EditText) findViewById(R.id.data_used_edittext);
    endDayView = (TextView) findViewById(R.id.end_day);
    dayView = (TextView) findViewById(R.id.day);
    smsLayout = findViewById(R.id.ll_sms);
    smsText = (TextView) findViewById(R.id.tv_sms);
    daySelectorLayout = findViewById(R.id.day_wheel_ly);
    dayWheel = (DaysSelectorWheelView) findViewById(R.id.day_wheel);
    dayWheel.setOnWheelChangeListener(new FlowSetupWheelChangeListener(this));
    endDayView.addTextChangedListener(new FlowSetupSuffixWatcher(this));
    limitEdit.setFocusable(true);
    limitEdit.setFocusableInTouchMode(true);
    limitEdit.requestFocus();
    // saveSettings reads this view back, so it has to hold a number from 1 to 31 for a save to
    // succeed.
    endDayView.setText("" + FlowPrefs.getMonthEndDay(this));
    findViewById(R.id.setup_btn).setOnClickListener(this);
    findViewById(R.id.cancel).setOnClickListener(this);
    findViewById(R.id.calib_btn).setOnClickListener(this);
    findViewById(R.id.ok).setOnClickListener(this);
    findViewById(R.id.day_set).setOnClickListener(this);
  }

  /**
   * A negative total or used means the saved value is used instead. Nothing is filled when no
   * month package is saved, even if positive values were passed. The limit is shown in whole
   * megabytes: bytes / 1024 / 1024, truncated.
   */
  private void fillFields(long total, long used) {

    if (FlowPrefs.hasMonthPackage(this)) {
      if(total < 0){
        total = FlowPrefs.getMonthPackage(this);
      }
      if(used < 0){
        used = FlowPrefs.getMonthFlowUsed(this);
      }
      limitEdit.setText(String.valueOf(total / 1024 / 1024));
      if (used > 0) {
        float fv = used / 1024f / 1024f;
        // Used is shown with one decimal only when its fraction exceeds 0.1 MB. 1.5 MB shows
        // "1.5", while 2.05 MB shows "2". Locale.US keeps a dot as the separator, so parseFloat
        // can read the text back.
        if (Math.abs(fv - (int) fv) > 0.1f) {
          DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
          usedEdit.setText(df.format(fv));
        } else {
          usedEdit.setText(String.valueOf((int) fv));
        }
      } else {
        usedEdit.setText("0");
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs the focus runnable 200 ms after every resume.
    handler.postDelayed(new FlowSetupFocusRunnable(this), 200);
  }



  @Override
  protected void onStop() {
    super.onStop();
    hideSoftKeyboard();
    // Pairs with addListener in onActivityResult, so calibration callbacks are not kept registered
    // while the screen is stopped.
    CalibrateObserver.getInstance(this).removeListener(this);
    if(progressDialog != null){
      progressDialog.dismiss();
    }
  }

  private void hideSoftKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(limitEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    imm.hideSoftInputFromWindow(usedEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  @Override
  protected void onBackAction() {
    confirmExit();
  }

  @Override
  protected boolean showBackButton() {
    return false;
  }

  @Override
  protected String getPageName() {
    return "FlowSetup_View";
  }

  private void loadExtras() {
    setTitleText(getResources().getString(R.string.setup_flows));
    Intent intent = getIntent();
    // -1 tells fillFields to fall back to the values saved in FlowPrefs.
    long monthPackage = -1;
    long used = -1;
    if (intent != null) {
      monthPackage = intent.getLongExtra("_month_total", -1);
      used = intent.getLongExtra("_month_used", -1);
    }
    fillFields(monthPackage,used);
  }

  /**
   * Opens the screen for a result under requestCode. CLEAR_TOP removes any activities above an
   * existing instance in the task. A SetupPageReport carrying source is sent after the start call.
   */
  public static void startSetup(Activity activity, long monthPackage, long used, int requestCode,
      int source, boolean showSms) {
    Intent intent = new Intent(activity, FlowSetupActivity.class);
    intent.putExtra(":source", source);
    Logger.logDebug("setup","total:" + monthPackage);
    intent.putExtra("_month_total", monthPackage);
    intent.putExtra("_month_used", used);
    intent.putExtra("_request_code", requestCode);
    intent.putExtra("_show_sms", showSms);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivityForResult(intent, requestCode);
    SetupPageReport report = new SetupPageReport();
    report.setSource(source).report();
  }

  public static void startSetupWithoutSms(Activity activity, long traffic, long mUsed,
      int requestCode, int source) {
    startSetup(activity, traffic, mUsed, requestCode, source, false);
  }

  /**
   * The intent carries only the source, so the screen opens with saved values and no SMS hint.
   */
  public static Intent createIntent(Context context,int source){
    Intent intent = new Intent(context,FlowSetupActivity.class);
    intent.putExtra(":source", source);
    return intent;
  }

  /**
   * Returns 0 for empty or unparsable text, so saveSettings treats such input the same as a typed
   * 0.
   */
  private float parseFloat(String s) {
    float value = 0;
    try {
      value = Float.valueOf(s);
    } catch (Exception e) { }
    return value;
  }

  private void saveSettings() {
    String sLimit = limitEdit.getEditableText().toString();
    String sUsed = usedEdit.getEditableText().toString();
    String sDay = endDayView.getEditableText().toString();
    float limit = parseFloat(sLimit);
    float used = parseFloat(sUsed);
    float endDay = parseFloat(sDay);
    // A limit of zero, whether typed or unreadable, stops the save with an error toast and writes
    // nothing.
    if(limit == 0){
      Toast.makeText(this, R.string.data_err,Toast.LENGTH_LONG).show();
    }else {
      float remaining = limit - used;
      // When used parses to Float.MAX_VALUE, remaining becomes the whole limit instead of the
      // difference.
      if(used == Float.MAX_VALUE){
        remaining = limit;
      }
      // The end day must lie within 1 to 31 after parsing. A value such as 15.7 passes and is
      // stored as 15 by the int cast.
      if (endDay < 1.0f || endDay > 31) {

        Toast.makeText(this, getResources().getString(R.string.billing_date_hint), Toast.LENGTH_LONG).show();

      } else {
        FlowPrefs.setMonthEndDay(this, (int) (endDay));
        // Megabytes are stored as bytes: a limit of 500 becomes 500 * 1024 * 1024 = 524288000.
        FlowPrefs.setMonthPackage(this,(long)(limit * 1024 * 1024));
        FlowPrefs.setMonthFlowUsed(this,(long)(used * 1024 * 1024));
        TrafficNotifier.getInstance().resetPendingIntent();
        Intent intent = new Intent(this,MainActivity.class);
        // The result extras stay in megabytes as floats: a limit of 500 and used 120.5 give
        // _remain 379.5 and _total 500.
        intent.putExtra("_remain",remaining);
        intent.putExtra("_total",limit);
        setResult(Activity.RESULT_OK,intent);
        // Called after the preferences are written, so TestService is notified only once the new
        // values are stored.
        TestService.sendUiRefresh(GApplication.getAppContext());
        finish();
      }
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.day_set:
        hideSoftKeyboard();
        // Opening the panel sets the wheel to the current end day and hides the save button until
        // ok or cancel closes it. A second tap while the panel is open does nothing.
        if (daySelectorLayout.getVisibility() != View.VISIBLE) {
          daySelectorLayout.setVisibility(View.VISIBLE);

          dayWheel.setCurrentDay(endDayView.getText().toString());
          findViewById(R.id.setup_btn).setVisibility(View.GONE);
        }
        break;
      case R.id.calib_btn:
        CalibParamSettingActivity.start(this, 1);
        break;
      case R.id.setup_btn:
        saveSettings();
        break;

      case R.id.cancel:
        // Cancel resets endDayView to the saved end day, then closes the panel.
        endDayView.setText(""+FlowPrefs.getMonthEndDay(GApplication.getAppContext()));
        daySelectorLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.setup_btn).setVisibility(View.VISIBLE);
        break;
      // Ok keeps what endDayView now shows. The value is stored only when the save button is
      // pressed.
      case R.id.ok:
        daySelectorLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.setup_btn).setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
    // A result code of 0 or below (RESULT_CANCELED is 0), or an activity that is finishing, skips
    // registering with CalibrateObserver.
    if(resultCode <= 0 || isFinishing())
      return;
    CalibrateObserver.getInstance(this).addListener(this,true);
  }

  @Override
  public boolean matchesState(int calibrateState) {
    if(!isFinishing()){
      if(progressDialog == null){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
      }
      progressDialog.show();
      progressDialog.setMessage(getString(CalibrateUtils.getCalibrateResultRes(calibrateState)));
    }
    return true;
  }

  @Override
  public boolean matchesStateAndType(int calibrateState, int type) {
    if(!isFinishing()){
      if(progressDialog != null)progressDialog.dismiss();
      CalibrateUtils.showCalibrateResult(this,calibrateState,type);
      showSmsHint();
      if(type >= 0)fillFields(-1, -1); // 使用本地数据填充
    }
    return true;
  }

  /**
   * The SMS panel is made visible only when CalibrateDao returns non-empty text. Otherwise its
   * visibility stays as it was.
   */
  private void showSmsHint() {
    String monthSms = CalibrateDao.getSms(this);
    if (!TextUtils.isEmpty(monthSms)) {
      smsLayout.setVisibility(View.VISIBLE);
      smsText.setText(Html.fromHtml(highlightNumbers(monthSms)));
    }
  }

  /**
   * Removes all whitespace, then wraps each number-with-unit in a red font tag for Html.fromHtml.
   * The outer matcher takes the shortest text that ends in a match, and the inner pattern finds
   * that match inside it. The segment is appended without the match, followed by the wrapped
   * match, and the text after the last match is copied from tBuffer. "used 12MB left 3GB" becomes
   * "used<font color="#ff0000">12MB</font>left<font color="#ff0000">3GB</font>". Any exception
   * returns the whitespace-free text.
   */
  public  String highlightNumbers(String str) {
    String srcStr ="";
    if(!TextUtils.isEmpty(str)){
      srcStr = str;
    }else {
      return srcStr;
    }
    String tBuffer;
    try {
      tBuffer = srcStr.replaceAll("\\s*", "");
    } catch (Exception e) {
      return srcStr;
    }
    try {
      //匹配以单位结尾的所有数字
      Matcher matcher = Pattern.compile(String.format(".*?%s", flowPattern)).matcher(tBuffer);
      //匹配带单位的数字
      Pattern pattern1 = Pattern.compile(flowPattern);
      StringBuffer buffer = new StringBuffer();
      String temp = null;
      while(matcher.find()) {
        String result = matcher.group();
        Matcher innerMatcher = pattern1.matcher(result);
        if(innerMatcher.find()) {
          temp = innerMatcher.group();
          buffer.append(result.replaceAll(temp, ""))
              .append("<font color=\"").append("#ff0000").append("\">").append(temp).append
                  ("</font>");
        }
      }

      if(buffer.length() != 0){
        int matchLast = tBuffer.lastIndexOf(temp);
        buffer.append(tBuffer.substring(matchLast+temp.length(),tBuffer.length()));
        tBuffer = buffer.toString();
      }

    } catch (Exception e) {
    }
    return tBuffer;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back goes through confirmExit. Returning false without calling super keeps the default back
    // handling from finishing the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      confirmExit();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * With no month package saved, a CommonDialog asks for confirmation: its right button goes to
   * FlowSetupExitDialogListener and its left to the dismiss listener. Once a package exists, the
   * activity finishes at once.
   */
  private void confirmExit() {
    if (!FlowPrefs.hasMonthPackage(this)) {
      CommonDialog dialog = new CommonDialog(this);
      dialog.setRightListener(new FlowSetupExitDialogListener(this));
      dialog.setLeftListener(new FlowSetupDismissDialogListener(this));
      dialog.setTitle(R.string.app_name);
      dialog.setMessage(getString(R.string.sure_to_exit));
      dialog.setLeftText(getString(R.string.cancel));
      dialog.setRightText(getString(R.string.confirm));
      dialog.show();
    } else {
      finish();
    }
  }
}
