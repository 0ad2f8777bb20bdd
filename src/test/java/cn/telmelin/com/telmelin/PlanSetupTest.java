package cn.telmelin.com.telmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.telmelin.com.telmelin.calibrate.SmsCalibrationTest;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.widget.wheelview.DaysSelectorWheelView;
import com.cmcm.flowmonitor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanSetupTest {
    Application app = RuntimeEnvironment.getApplication();
    Intent started;

    @Before
    public void resetAppSingletons() {
        new SmsCalibrationTest().resetAppSingletons();
    }

    FlowSetupActivity fill(Activity from, String limit, String used) {
        started = shadowOf(from).getNextStartedActivity();
        FlowSetupActivity setup = Robolectric.buildActivity(FlowSetupActivity.class, started).setup().get();
        ((TextView) setup.findViewById(R.id.data_limit_edittext)).setText(limit);
        ((TextView) setup.findViewById(R.id.data_used_edittext)).setText(used);
        return setup;
    }

    @Test
    public void savedPlanShowsOnMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setup_btn).performClick();
        FlowSetupActivity setup = fill(main, "1000", "300");
        setup.findViewById(R.id.day_set).performClick();
        ((DaysSelectorWheelView) setup.findViewById(R.id.day_wheel)).setCurrentItem(22);
        ShadowLooper.idleMainLooper();
        setup.findViewById(R.id.ok).performClick();
        assertEquals("th", ((TextView) setup.findViewById(R.id.day)).getText().toString());
        setup.findViewById(R.id.setup_btn).performClick();

        assertTrue(setup.isFinishing());
        assertEquals(1000L << 20, FlowPrefs.getMonthPackage(app));
        assertEquals(22, FlowPrefs.getMonthEndDay(app));
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(setup).getResultIntent());
        assertEquals("700.0", ((TextView) main.findViewById(R.id.remain_text)).getText().toString());
    }

    @Test
    public void badLimitOrDayIsRefusedAndLeavingWithoutPlanAsks() {
        SetupActivity settings = Robolectric.buildActivity(SetupActivity.class).setup().get();
        settings.findViewById(R.id.flow_setup).performClick();
        FlowSetupActivity setup = fill(settings, "", "10");
        setup.findViewById(R.id.setup_btn).performClick();
        assertEquals(app.getString(R.string.data_err), ShadowToast.getTextOfLatestToast());
        ((TextView) setup.findViewById(R.id.data_limit_edittext)).setText("500");
        ((TextView) setup.findViewById(R.id.end_day)).setText("32");
        setup.findViewById(R.id.setup_btn).performClick();
        assertEquals(app.getString(R.string.billing_date_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(FlowPrefs.hasMonthPackage(app));

        setup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(setup.isFinishing());
    }

    @Test
    public void notificationToggleSwitchesTheFlag() {
        SetupActivity settings = Robolectric.buildActivity(SetupActivity.class).setup().get();
        boolean before = FlowPrefs.isNotificationShownFlag(app);
        settings.findViewById(R.id.noti_setup).performClick();
        assertEquals(!before, FlowPrefs.isNotificationShownFlag(app));
    }
}
