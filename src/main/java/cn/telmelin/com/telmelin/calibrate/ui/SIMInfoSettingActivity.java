/*
 * Hosts SIMInfoSettingFragment in a plain fragment container with the SIM info title and no back
 * button, finishing on the back action.
 */
package cn.telmelin.com.telmelin.calibrate.ui;

import android.os.Bundle;
import android.view.Window;

import cn.telmelin.com.telmelin.BaseActivity;

import com.cmcm.flowmonitor.R;

public class SIMInfoSettingActivity extends BaseActivity {
    private SIMInfoSettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Do not show title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.common_fragment_layout);
        setTitle(R.string.sim_info_setting_title);

        // Only a fresh start adds the fragment; after recreation the FragmentManager has already
        // restored it, so it is found by the same class-name tag instead of being added a second
        // time.
        if (savedInstanceState == null) {
            // Arguments are null because the fragment reads the SIM id and calibrate flag from the
            // activity's intent.
            settingFragment = SIMInfoSettingFragment.newInstance(null);
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, settingFragment, SIMInfoSettingFragment.class.getSimpleName())
                    .commit();
        } else {
            settingFragment = (SIMInfoSettingFragment) getFragmentManager().findFragmentByTag(SIMInfoSettingFragment.class.getSimpleName());
        }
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

    private static final String PAGE_NAME = "SIMInfoSettingActivity";
}
