/*
 * Drives the data-plan screens end to end in Robolectric. Activities are built through their
 * lifecycle and clicked, and screens are chained by taking each started intent from the shadow and
 * building the next screen from it, with results fed back through receiveResult. Stored figures
 * are read back through FlowPrefs and SettingsCache, and sent SMS through the SmsManager shadow.
 * The calibration test also needs StandInServer running. The @Before step resets static state so
 * that no value from a previous test's application carries over.
 */
package cn.telmelin.com.telmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.telmelin.com.telmelin.calibrate.cloud.CalibrateObserver;
import cn.telmelin.com.telmelin.calibrate.cloud.FlowCalibrationInternational.CalibRequest;
import cn.telmelin.com.telmelin.calibrate.cloud.FlowCalibrationInternational.CalibResponse;
import cn.telmelin.com.telmelin.calibrate.location.LocationDatabase;
import cn.telmelin.com.telmelin.calibrate.operator.SimReaderFactory;
import cn.telmelin.com.telmelin.calibrate.ui.CalibParamSettingActivity;
import cn.telmelin.com.telmelin.calibrate.ui.SIMInfoSettingActivity;
import cn.telmelin.com.telmelin.calibrate.utils.SettingsCache;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.widget.wheelview.DaysSelectorWheelView;

import com.android.internal.telephony.gsm.SmsMessage;
import com.cmcm.flowmonitor.R;
import com.google.protobuf.UninitializedMessageException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.StandInServer;

/** Data plan setup, settings, SMS calibration against the stand-in server, SIM info, ip calls. */
@RunWith(RobolectricTestRunner.class)
public class DataPlanTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by fill to the intent that launched the setup screen, so a test can hand that same
     * intent back to receiveResult.
     */
    Intent started;

    /** App singletons outlive a test's sandbox data: let them bind to this test's application. */
    @Before
    public void resetAppSingletons() {
        // The fields are found by name through reflection, so renaming one in FlowPrefs or the
        // other classes fails here at run time rather than at compile time.
        for (String cache : new String[] {"monthPackageCache", "flowUsedCache", "mtPkgLeftCache"}) {
            ReflectionHelpers.setStaticField(FlowPrefs.class, cache, -1L);
        }
        ReflectionHelpers.setStaticField(FlowPrefs.class, "pkgSetState", -1);
        ReflectionHelpers.setStaticField(FlowPrefs.class, "notificationShown", null);
        ReflectionHelpers.setStaticField(FlowPrefs.class, "prefs", null);
        ReflectionHelpers.setStaticField(SettingsCache.class, "instance", null);
        ReflectionHelpers.setStaticField(CalibrateObserver.class, "instance", null);
        ReflectionHelpers.setStaticField(SimReaderFactory.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LocationDatabase.class, "instance", null);
    }

    /**
     * Builds the calibration screen from the intent the previous screen just started, types the
     * number and code, and presses send. The screen is returned whether or not the input was
     * accepted, so callers check isFinishing or the latest toast.
     */
    CalibParamSettingActivity queryScreen(Activity from, String number, String code) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // exactly one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        CalibParamSettingActivity screen = Robolectric.buildActivity(CalibParamSettingActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.et_param_query_number)).setText(number);
        ((TextView) screen.findViewById(R.id.et_param_query_code)).setText(code);
        screen.findViewById(R.id.btn_send_sms_and_calib).performClick();
        return screen;
    }

    @Test
    public void calibrationStoresTheFiguresOfTheReplySms() throws Exception {
        // StandInServer must be running before the flow starts, since the calibration talks to it.
        StandInServer.start();
        FlowSetupActivity setup = Robolectric.buildActivity(FlowSetupActivity.class).setup().get();
        setup.findViewById(R.id.calib_btn).performClick();
        // peek leaves the intent in the queue for queryScreen to take, while keeping a reference
        // to match the result against later.
        Intent request = shadowOf(setup).peekNextStartedActivity();
        CalibParamSettingActivity screen = queryScreen(setup, "10086", "CXLL");
        // Delivers the calibration screen's result code to the setup screen by hand, as the
        // framework would on return.
        shadowOf(setup).receiveResult(request, shadowOf(screen).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertEquals("CXLL", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        // Sends the app's send-status broadcast with RESULT_OK as its initial result code, as the
        // platform does when an SMS leaves the device.
        app.sendOrderedBroadcast(new Intent("com.cm.security.calibrate_send_sms"), null, null, null, Activity.RESULT_OK, null, null);
        ShadowLooper.idleMainLooper();
        String reply = "Plan 1GB, used 300MB, left 724MB";
        // getDeliverPdu builds a GSM deliver TPDU from sender 10086, so the reply appears to come
        // from the query number.
        byte[] tpdu = SmsMessage.getDeliverPdu(null, "10086", reply, System.currentTimeMillis()).encodedMessage;
        byte[] pdu = new byte[tpdu.length + 1]; // a leading 0: no service centre address
        System.arraycopy(tpdu, 0, pdu, 1, tpdu.length);
        // The broadcast carries the raw PDU array and the 3gpp format, the two extras an
        // SMS_RECEIVED receiver reads.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp"));
        View smsHint = setup.findViewById(R.id.ll_sms);
        // The reply is handled asynchronously, so the test waits for the hint to show before it
        // reads the stored figures.
        TestDevice.awaitOnMain(() -> smsHint.getVisibility() == View.VISIBLE);
        // 1GB is expected as 1L << 30 bytes and 300MB as 300L << 20, so the units are powers of
        // 1024. The 724MB left matches 1024 - 300.
        assertEquals(1L << 30, FlowPrefs.getMonthPackage(app));
        assertEquals(300L << 20, FlowPrefs.getMonthFlowUsed(app));
        assertEquals(724L << 20, FlowPrefs.getMtPkgLeft(app));
        assertEquals(View.VISIBLE, smsHint.getVisibility());
        // The limit field shows the plan in MB, so 1GB becomes 1024.
        assertEquals("1024", ((TextView) setup.findViewById(R.id.data_limit_edittext)).getText().toString());
    }

    @Test
    public void oldMonthTotalMovesOnceAndMobileUseKeepsAdding() {
        // The total saved under this month's key in btflall becomes the starting figure of 500
        // bytes.
        FlowPrefs.setMonthEndDay(app, 1);
        app.getSharedPreferences("btflall", 0).edit().putLong("flallOfMoth" + FlowPrefs.getCurMonth(app), 500).commit();
        // Each pass raises the mobile receive counter by 100. The first reading, 1000, is the
        // baseline and adds nothing. 1100 and 1200 then give 600 and 700, so the old 500 is
        // counted once and not added again on each read.
        for (int i = 0; i < 3; i++) {
            ShadowTrafficStats.setMobileRxBytes(1000 + 100 * i);
            assertEquals(500 + 100 * i, FlowPrefs.getMonthFlowUsed(app));
        }
        // Puts the counter back to -1, the value TrafficStats uses for unsupported, so later tests
        // start without these mobile bytes.
        ShadowTrafficStats.setMobileRxBytes(-1);
    }

    @Test
    public void queryParametersAreChecked() {
        FlowSetupActivity setup = Robolectric.buildActivity(FlowSetupActivity.class).setup().get();
        // Each case pairs with the error at the same index: an empty number, an empty code, then a
        // number containing a dash.
        String[][] cases = {{"", "CXLL"}, {"10086", ""}, {"100-86", "CXLL"}};
        int[] errors = {R.string.error_empty_query_number, R.string.error_empty_query_code, R.string.error_invalid_query_number};
        for (int i = 0; i < cases.length; i++) {
            setup.findViewById(R.id.calib_btn).performClick();
            // Refused input keeps the calibration screen open, and the toast names the reason.
            assertFalse(queryScreen(setup, cases[i][0], cases[i][1]).isFinishing());
            assertEquals(app.getString(errors[i]), ShadowToast.getTextOfLatestToast());
        }
        // MM in the query code is sent as this month's number
        setup.findViewById(R.id.calib_btn).performClick();
        queryScreen(setup, "10086", "CXLLMM");
        ShadowLooper.idleMainLooper();
        // The expected month is formatted here from the test's own clock as two digits, with a
        // leading zero for single-digit months.
        assertEquals("CXLL" + new SimpleDateFormat("MM").format(new Date()), shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void simInfoScreenSavesTheOperatorOfTheChosenCity() {
        // OK is pressed with no choice made, so the saved city, area code, operator and brand are
        // whatever the screen preselects.
        SIMInfoSettingActivity screen = Robolectric.buildActivity(SIMInfoSettingActivity.class).setup().get();
        screen.findViewById(R.id.button_ok).performClick();
        SettingsCache settings = SettingsCache.getInstance(app);
        assertEquals("Beijing", settings.getString("city"));
        assertEquals("10", settings.getString("area_code"));
        assertEquals("CMCC", settings.getString("operator_name"));
        assertEquals(1, settings.getInt("brand"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ipCallBroadcastDialsTheNumber() {
        // getInstance is called first so the reader, and anything it registers, exists before the
        // broadcast goes out.
        SimReaderFactory.getInstance(app);
        app.sendBroadcast(new Intent("com.lbe.security.ip_call").putExtra("number", "12593"));
        ShadowLooper.idleMainLooper();
        // The dial shows up as an ACTION_CALL activity start on the application, with the number
        // carried as a tel: URI.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:12593"), call.getData());
    }

    @Test
    public void messagesRoundTripAndRequireTheirFields() throws Exception {
        CalibRequest request = CalibRequest.newBuilder().setVersionCode(7).setOperator(1).setBrand(5)
                .setCity("Beijing").setAreaCode("10").setQueryNumber("10086").setQueryCode("CXLL")
                .setOperatorKey("cn-cn-CN-CN-zh").setSms("left 1MB").setSimOperator("46000").build();
        CalibRequest read = CalibRequest.parseFrom(request.toByteArray());
        // Builder setters and getters use different names (setOperatorKey/getIsoCountryCode,
        // setSimOperator/getMcc, setBrand/getIspBrand), so each assertion pairs a written field
        // with the name it is read back under.
        assertEquals(7, read.getVersioncode());
        assertEquals(5, read.getIspBrand());
        assertEquals("left 1MB", read.getSms());
        assertEquals("cn-cn-CN-CN-zh", read.getIsoCountryCode());
        assertEquals("46000", read.getMcc());
        // The response goes through toByteString rather than toByteArray, so the other
        // serialisation path is covered too.
        CalibResponse response = CalibResponse.parseFrom(CalibResponse.newBuilder().setResult(-3).setUsed(9).build().toByteString());
        assertEquals(-3, response.getResult());
        assertEquals(9, response.getUsed());
        // total was never set, so hasTotal is false after parsing even though the other fields
        // survive.
        assertFalse(response.hasTotal());
        try {
            // A request with only sms set lacks its required fields, so build throws
            // UninitializedMessageException.
            CalibRequest.newBuilder().setSms("x").build();
            fail();
        } catch (UninitializedMessageException expected) {
        }
    }

    /**
     * Builds the setup screen from the intent the caller just started and remembers that intent in
     * started for a later receiveResult. It then types the limit and used figures, in MB.
     */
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
        // Opens the day wheel, where setting item 22 is read as end day 22.
        setup.findViewById(R.id.day_set).performClick();
        ((DaysSelectorWheelView) setup.findViewById(R.id.day_wheel)).setCurrentItem(22);
        // Runs any update posted by the wheel before OK reads it.
        ShadowLooper.idleMainLooper();
        setup.findViewById(R.id.ok).performClick();
        // The day label shows only the ordinal suffix, so 22 gives nd.
        assertEquals("nd", ((TextView) setup.findViewById(R.id.day)).getText().toString());
        setup.findViewById(R.id.setup_btn).performClick();

        assertTrue(setup.isFinishing());
        // The 1000 MB limit is stored in bytes as 1000 << 20.
        assertEquals(1000L << 20, FlowPrefs.getMonthPackage(app));
        assertEquals(22, FlowPrefs.getMonthEndDay(app));
        // Passes the setup screen's result intent back with the intent fill saved, as the
        // framework would on return.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(setup).getResultIntent());
        // The remainder is the 1000 MB limit less the 300 MB used, shown with one decimal.
        assertEquals("700.0", ((TextView) main.findViewById(R.id.remain_text)).getText().toString());
    }

    @Test
    @Config(qualifiers = "de")
    public void commaLocaleShowsTheRemainderAndKeepsTheUsedFigure() {
        // CommonUtil makes its formatter once, in the locale of the process's start.
        DecimalFormat before = ReflectionHelpers.getStaticField(CommonUtil.class, "decimalFormat");
        // The replacement formatter is created under this test's de configuration, and the finally
        // block puts the saved one back for the other tests.
        ReflectionHelpers.setStaticField(CommonUtil.class, "decimalFormat", new DecimalFormat("#0.0"));
        try {
            FlowPrefs.setMonthPackage(app, 1000L << 20);
            // 3 << 19 bytes is 1.5 MB, so 1000 MB less 1.5 MB gives the 998.5 asserted below.
            FlowPrefs.setMonthFlowUsed(app, 3L << 19);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("998.5", ((TextView) main.findViewById(R.id.remain_text)).getText().toString());
            main.findViewById(R.id.setup_btn).performClick();
            FlowSetupActivity setup = Robolectric.buildActivity(FlowSetupActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            // Saving without edits must store the same 1.5 MB, so the figure the form shows has to
            // read back to the value it came from.
            setup.findViewById(R.id.setup_btn).performClick();
            assertEquals(3L << 19, FlowPrefs.getMonthFlowUsed(app));
        } finally {
            ReflectionHelpers.setStaticField(CommonUtil.class, "decimalFormat", before);
        }
    }

    @Test
    public void badLimitOrDayIsRefusedAndLeavingWithoutPlanAsks() {
        SetupActivity settings = Robolectric.buildActivity(SetupActivity.class).setup().get();
        settings.findViewById(R.id.flow_setup).performClick();
        // An empty limit with 10 MB used is refused with data_err.
        FlowSetupActivity setup = fill(settings, "", "10");
        setup.findViewById(R.id.setup_btn).performClick();
        assertEquals(app.getString(R.string.data_err), ShadowToast.getTextOfLatestToast());
        ((TextView) setup.findViewById(R.id.data_limit_edittext)).setText("500");
        ((TextView) setup.findViewById(R.id.end_day)).setText("32");
        // With a valid limit, end day 32 falls outside any month and is refused with the
        // billing-date hint.
        setup.findViewById(R.id.setup_btn).performClick();
        assertEquals(app.getString(R.string.billing_date_hint), ShadowToast.getTextOfLatestToast());
        // Neither refused save stored a plan.
        assertFalse(FlowPrefs.hasMonthPackage(app));

        // Back is sent straight to onKeyDown. With no plan saved, it opens a dialog instead of
        // finishing the screen.
        setup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(setup.isFinishing());
    }

    @Test
    public void togglesSwitchTheFlagsAndMiuiAsksForTheWindowPermission() {
        SetupActivity settings = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // The notification toggle is checked against its current value, so the test holds
        // whichever way the flag starts.
        boolean before = FlowPrefs.isNotificationShownFlag(app);
        settings.findViewById(R.id.noti_setup).performClick();
        assertEquals(!before, FlowPrefs.isNotificationShownFlag(app));

        // The flag starts false so the assertions below can see whether it changed.
        FlowPrefs.setFirewallShownAndReport(app, false);
        // Overriding this system property makes the app take the branch that shows an intro dialog
        // before the window permission.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        settings.findViewById(R.id.float_setup).performClick();
        Dialog intro = ShadowDialog.getLatestDialog();
        intro.findViewById(R.id.sure_btn).performClick();
        assertFalse(intro.isShowing());
        // Confirming starts a settings screen whose data URI carries this package name, and the
        // flag is still false afterwards.
        assertEquals(app.getPackageName(), shadowOf(settings).getNextStartedActivity().getData().getSchemeSpecificPart());
        assertFalse(FlowPrefs.isFirewallShownFlag(app));
    }
}
