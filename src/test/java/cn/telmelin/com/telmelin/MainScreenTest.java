/*
 * Exercises the main screen: the order of its cards, the first-run guide and how it is dismissed,
 * that the wave view keeps its progress across recreation, and that each card and menu entry
 * starts its screen. setUp resets app statics, leaves the floating window's special mode and
 * builds an idled MainActivity, so every test starts from the same state.
 */
package cn.telmelin.com.telmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import cn.telmelin.com.telmelin.ui.SpeedTestActivity;
import cn.telmelin.com.telmelin.ui.vendor.HistoryListActivity;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.widget.WaveView;

import com.cmcm.flowmonitor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can recreate the activity through the same controller.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() {
        // App statics outlive a test: reset them and leave the floating window's special mode.
        TestDevice.resetAppState();
        ReflectionHelpers.setStaticField(MainActivity.class, "isSpecialMode", false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheCardsInLayoutOrderAndTheGuideUntilTapped() {
        // No steal card clicked yet: MainLayoutStealFirst, steal card first, hint card last.
        View[] order = {main.stealCard, main.archiveCard, main.testSpeedCard, main.consumeCard, main.firewallCard,
                main.shareWifiCard, main.scanWifiCard, main.appSpeedCard, main.hintCard};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], main.parentLayout.getChildAt(i));
        }
        // The guide stays until right_now is clicked; a second of virtual time lets the
        // dismissal's posted work run, after which the shown flag is stored in FlowPrefs.
        assertEquals(View.VISIBLE, main.guideLayout.getVisibility());
        main.findViewById(R.id.right_now).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.guideLayout.getVisibility());
        assertTrue(FlowPrefs.isSplashShown(app));
    }

    @Test
    public void waveProgressOutlivesRecreation() {
        main.waveView.setProgress(0.4f);
        WaveView wave = controller.recreate().get().waveView;
        // Read through reflection from the recreated activity's new WaveView, so the value must
        // have been saved and restored across recreation.
        assertEquals(0.4f, (float) ReflectionHelpers.getField(wave, "progress"), 0f);
    }

    @Test
    public void cardsAndMenuEntriesOpenTheirScreens() {
        // Pairs each clickable view with the screen it must start; the menu entries are clicked
        // inside the popup's content view without the popup being shown.
        Object[][] clicks = {{main.findViewById(R.id.month_layout), MonthActivity.class},
                {main.findViewById(R.id.day_layout), DayActivity.class},
                {main.findViewById(R.id.test_speed_layout), SpeedTestActivity.class},
                {main.stealCard.findViewById(R.id.bottom_layout), BackgroundDataActivity.class},
                {main.menuPopup.getContentView().findViewById(R.id.runtime), HistoryListActivity.class},
                {main.menuPopup.getContentView().findViewById(R.id.combo_setting_layout), SetupActivity.class}};
        for (Object[] click : clicks) {
            ((View) click[0]).performClick();
            assertEquals(((Class<?>) click[1]).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
