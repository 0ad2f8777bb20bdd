/*
 * Lets the user enter a query number and query code for manual calibration, prefilling both fields
 * from SettingsCache under keys built by CalibrateUtils.withSimSuffix with the manual mode value.
 * Pressing the send button validates the fields, stores them under those same keys, asks
 * CalibrateObserver to start calibration and finishes with RESULT_FIRST_USER. Any other way out
 * leaves the RESULT_CANCELED set in onCreate. Callers open it through start so that the result
 * reaches their onActivityResult.
 */
package cn.telmelin.com.telmelin.calibrate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.telmelin.com.telmelin.BaseActivity;
import cn.telmelin.com.telmelin.calibrate.cloud.CalibrateObserver;
import cn.telmelin.com.telmelin.calibrate.utils.CalibrateUtils;
import cn.telmelin.com.telmelin.calibrate.utils.SettingsCache;

import com.cm.kinfoc.report.PageReport;
import com.cmcm.flowmonitor.R;

/**
 * Calibration parameter setting activity, handle querying number & content
 */
public class CalibParamSettingActivity extends BaseActivity implements View.OnClickListener {
    private EditText queryNumberEdit;
    private EditText queryCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Do not show title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Runs after requestWindowFeature, which the platform accepts only before content is set,
        // and before initViews, which needs this layout inflated to find its fields.
        setContentView(R.layout.activity_calib_param_setting);
        initViews();

        setTitle(R.string.calib_param_setting_activity_title);

        // Load settings
        String queryNumber = SettingsCache.getInstance(this).getString(CalibrateUtils.withSimSuffix("query_number_manual", PREF_KEY_MODE_MANUAL));
        // TextUtils.isEmpty covers both a missing and an empty stored value, so either one leaves
        // the field as the layout defines it.
        if (!TextUtils.isEmpty(queryNumber)) {
            queryNumberEdit.setText(queryNumber);
        }

        String queryCode = SettingsCache.getInstance(this).getString(CalibrateUtils.withSimSuffix("query_code_manual", PREF_KEY_MODE_MANUAL));
        if (!TextUtils.isEmpty(queryCode)) {
            queryCodeEdit.setText(queryCode);
        }

        // Default result, so leaving by back or onBackAction reports cancellation; only a valid
        // submit in onClick replaces it.
        setResult(Activity.RESULT_CANCELED);

        // Report page view
        new PageReport().setAction(1).report();
    }

    @Override
    protected String getPageName() {
        return PAGE_NAME;
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected void onBackAction() {
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();

        queryNumberEdit = (EditText) findViewById(R.id.et_param_query_number);
        queryCodeEdit = (EditText) findViewById(R.id.et_param_query_code);
        findViewById(R.id.btn_send_sms_and_calib).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_sms_and_calib:
                // Checks run in order: empty number, empty code, then non-digit number, so each
                // press shows at most one toast. For example, a number "12a3" with a code filled
                // in fails only the last check, and nothing is saved.
                if (TextUtils.isEmpty(queryNumberEdit.getText())) {
                    Toast.makeText(this, R.string.error_empty_query_number, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(queryCodeEdit.getText())) {
                    Toast.makeText(this, R.string.error_empty_query_code, Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isDigitsOnly(queryNumberEdit.getText())) {
                    Toast.makeText(this, R.string.error_invalid_query_number, Toast.LENGTH_SHORT).show();
                } else {
                    // Save settings
                    SettingsCache.getInstance(this).putString(CalibrateUtils.withSimSuffix("query_number_manual", PREF_KEY_MODE_MANUAL), queryNumberEdit.getText().toString());
                    SettingsCache.getInstance(this).putString(CalibrateUtils.withSimSuffix("query_code_manual", PREF_KEY_MODE_MANUAL), queryCodeEdit.getText().toString());

                    CalibrateObserver.getInstance(this).startCalibration(0, 0);

                    // RESULT_FIRST_USER tells the caller that the parameters were stored and
                    // calibration was started.
                    setResult(Activity.RESULT_FIRST_USER);
                    finish();
                }
                break;
        }
    }

    /**
     * Launches for a result with the ":source" extra set, so the caller gets its requestCode back
     * with RESULT_FIRST_USER or RESULT_CANCELED.
     */
    public static void start(Activity hostActivity, int requestCode) {
        Intent intent = new Intent(hostActivity, CalibParamSettingActivity.class);
        intent.putExtra(":source", SOURCE_ACTIVITY);
        hostActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passed as the suffix argument to withSimSuffix for both manual query keys, so onCreate reads
     * and onClick writes the same two keys.
     */
    private static final int PREF_KEY_MODE_MANUAL = 0;
    private static final String PAGE_NAME = "CalibParamSetting_View";
    private static final int SOURCE_ACTIVITY = 1;
}
