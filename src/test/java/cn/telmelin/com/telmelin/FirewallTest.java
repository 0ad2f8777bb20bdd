/*
 * Exercises the firewall screens in Robolectric with AsyncTask work run inline. Each test installs
 * a fake app through TestDevice, acts on a list row or dialog, and answers the VPN consent through
 * consent. It then checks two places: AppNetPolicyCache, which changes at once, and LocalStorage,
 * whose checks are polled through TestDevice.await. deliverToTestService plays the platform's part
 * by running TestService with the intent the app started.
 */
package cn.telmelin.com.telmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.vpn.core.LocalVpnService;
import cn.telmelin.com.telmelin.widget.PinnedSectionListView;

import com.cmcm.flowmonitor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.List;

/** Firewall list, trust list, background screen and the blocked-app prompt. */
@RunWith(RobolectricTestRunner.class)
public class FirewallTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static final String VPN = LocalVpnService.class.getName();

    @Before
    public void setUp() {
        // Inline execution makes AsyncTask work finish inside the call that started it, so lists
        // are loaded before the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // isRunning is static and set directly by tests, so it is reset both before and after each
        // test.
        LocalVpnService.isRunning = false;
        // Clears services left over from earlier tests, so the drains below see only this test's
        // starts.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        LocalVpnService.isRunning = false;
    }

    /** Answers the VPN consent that the activity asked for with the request code. */
    private void consent(Activity activity, int requestCode) {
        // Checks that the pending start-for-result used the expected request code, then answers it
        // with RESULT_OK as if the user allowed the VPN.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    /** Drains the services started so far; runs TestService on the first with the action. */
    private List<String> deliverToTestService(String action) {
        List<String> started = new ArrayList<String>();
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // Each start is recorded as class name and action, so a start with no action shows up
            // as null, as the VPN check below expects.
            started.add(i.getComponent().getClassName() + " " + i.getAction());
            // Only the first match is kept. Later starts with the same action are recorded but not
            // run.
            if (found == null && action.equals(i.getAction())) found = i;
        }
        // create followed by startCommand runs the service as the system would for a single start,
        // with start id 1.
        Robolectric.buildService(TestService.class, found).create().startCommand(0, 1);
        return started;
    }

    private String nextService() {
        // Each call removes one start from the queue, so successive calls see the starts in order.
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    private static AppNetWorkData stored(int uid) {
        return LocalStorage.getInstance().getAppNetWorkDataFromUid(uid);
    }

    private FireWallActivity openFirewall() {
        FireWallActivity activity = Robolectric.buildActivity(FireWallActivity.class).setup().get();
        // The list loads through posted work, and idling lets it appear before rows are looked up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View row(FireWallActivity activity, int uid) {
        // Finds the adapter position for the uid and builds a fresh row view for it. null means
        // the app is not listed, which tests use to see it leave the list.
        List<AppNetWorkData> data = activity.adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).uid == uid) return activity.adapter.getView(i, null, activity.listView);
        }
        return null;
    }

    @Test
    public void blockingFromFirewallListStoresItAndStartsTheVpn() throws Exception {
        // 10301 is the app's uid, which serves as the key for both the list and the policy cache.
        TestDevice.install("com.example.fw.block", 10301);
        FireWallActivity activity = openFirewall();
        // The VPN is off: the switch asks for consent first and blocks once it is given.
        row(activity, 10301).findViewById(R.id.switch_btn).performClick();
        // The app is still allowed right after the click, because blocking waits on consent.
        assertTrue(AppNetPolicyCache.getInstance().isMobileAllowed(10301));
        // 1985 is the request code the firewall screen uses for its VPN consent.
        consent(activity, 1985);
        assertFalse(AppNetPolicyCache.getInstance().isMobileAllowed(10301));
        // Once consent is given, the start-VPN banner hides.
        assertEquals(View.GONE, activity.findViewById(R.id.start_vpn_layout).getVisibility());
        // Under the saved-bytes header comes the pinned "blocked" section header.
        ListAdapter list = activity.listView.getAdapter();
        assertTrue(PinnedSectionListView.isItemViewTypePinned(list, list.getItemViewType(1)));
        assertFalse(PinnedSectionListView.isItemViewTypePinned(list, list.getItemViewType(2)));
        List<String> started = deliverToTestService(TestService.ACTION_START_UPDATE_SWITCH_WHITELIST_DATA);
        // The VPN service is started with no action.
        assertTrue(started.toString(), started.contains(VPN + " null"));
        // Storage is written asynchronously, so it is polled rather than read once.
        TestDevice.await(() -> stored(10301) != null && !stored(10301).isMobNetWork());
    }

    @Test
    public void blockingFromTheRowDialogSaysTheAppIsBlocked() {
        TestDevice.install("com.example.fw.deny", 10303);
        // With the VPN marked running, the row dialog blocks the app at once without asking for
        // consent.
        LocalVpnService.isRunning = true;
        row(openFirewall(), 10303).findViewById(R.id.left_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.block_view).performClick();
        assertFalse(AppNetPolicyCache.getInstance().isMobileAllowed(10303));
        // The toast begins with deny_app_network and has more text after it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.deny_app_network)));
    }

    @Test
    public void trustingAndUntrustingRoundTripsThroughTheTrustList() throws Exception {
        TestDevice.install("com.example.fw.trust", 10302);
        LocalVpnService.isRunning = true;
        FireWallActivity firewall = openFirewall();
        row(firewall, 10302).findViewById(R.id.left_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.trust_view).performClick();
        // A trusted app leaves the firewall list, so row finds nothing.
        assertEquals(null, row(firewall, 10302));
        assertTrue(AppNetPolicyCache.getInstance().isWhiteList(10302));
        // Runs the whitelist update so the trusted flag reaches storage.
        deliverToTestService(TestService.ACTION_START_UPDATE_SWITCH_WHITELIST_DATA);
        TestDevice.await(() -> stored(10302) != null && stored(10302).isWhiteList());

        WhiteListActivity trust = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The only trusted app is the one just added.
        assertEquals(1, trust.adapter.getCount());
        assertEquals(10302, trust.adapter.getDataAt(0).uid);
        // Removing the app from the trust list empties the list, clears the cache flag, and brings
        // the app back to the firewall list.
        trust.adapter.getView(0, null, trust.listView).findViewById(R.id.remove_btn).performClick();
        assertEquals(View.VISIBLE, trust.emptyView.getVisibility());
        assertFalse(AppNetPolicyCache.getInstance().isWhiteList(10302));
        // stored(10302) exists by now, since the earlier await already saw it.
        TestDevice.await(() -> !stored(10302).isWhiteList());
        assertNotNull(row(openFirewall(), 10302));
    }

    @Test
    public void oneKeyDenyBlocksEveryListedApp() throws Exception {
        // An app blocked before puts section headers into the list; the deny must pass them by.
        AppNetWorkData blocked = new AppNetWorkData();
        // Only storage marks 10313 as blocked, while the two other apps start allowed.
        blocked.uid = 10313;
        blocked.setMobNetWork(false);
        LocalStorage.getInstance().saveAppNetWorkData(blocked);
        ArrayList list = new ArrayList();
        for (int uid = 10311; uid <= 10313; uid++) {
            TestDevice.install("com.example.fw.bg" + uid, uid);
            FlowData flow = new FlowData();
            flow.uid = uid;
            // Each app gets 2000 * 1024 bytes of mobile traffic, about 2 MB.
            flow.setMobTotal(2000 * 1024);
            list.add(flow);
        }
        BackgroundDataActivity activity = Robolectric.buildActivity(BackgroundDataActivity.class,
                BackgroundDataActivity.createIntent(app, list, 1, 3)).setup().get();
        // The menu opens the trust list; the list reloads on return.
        activity.findViewById(R.id.layout_menu).performClick();
        // The trust-list entry sits in the menu popup's content view, not in the activity's own
        // layout.
        activity.menuPopup.getContentView().findViewById(R.id.white_list_layout).performClick();
        ShadowActivity.IntentForResult trust = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WhiteListActivity.class.getName(), trust.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(trust.intent, Activity.RESULT_OK, null);
        // Idling lets the reload finish before the bottom bar is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
        activity.oneKeyText.performClick();
        // This is the same consent request code the firewall list uses.
        consent(activity, 1985);
        // Only 10311 and 10312 are checked, since 10313 was blocked beforehand.
        for (int uid = 10311; uid <= 10312; uid++) {
            final int u = uid;
            assertFalse(AppNetPolicyCache.getInstance().isMobileAllowed(u));
            TestDevice.await(() -> stored(u) != null && !stored(u).isMobNetWork());
        }
        // No row may be stored under uid 0, which shows the deny did not treat a header entry as
        // an app.
        assertEquals(null, stored(0));
        // With every listed app blocked, the one-key bar hides.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void blockedAppPromptAllowReachesTestService() throws Exception {
        AppNetWorkData blocked = new AppNetWorkData();
        blocked.uid = 10321;
        // mob_switch 0 is the blocked state stored for the app, which the allow below must open.
        blocked.mob_switch = 0;
        LocalStorage.getInstance().saveAppNetWorkData(blocked);
        // The device is on mobile data, so the prompt's choice applies to the mobile switch.
        TestDevice.onMobile(app);
        AppNetPolicyCache.getInstance().setMobileAllowed(10321, false);
        // start only starts the activity, so the test builds the prompt from the started intent.
        FlowDialogActivity.start(app, "Blocked", 10321, 2);
        FlowDialogActivity prompt = Robolectric.buildActivity(FlowDialogActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The check is set first, then deny_btn closes the prompt with that choice.
        prompt.findViewById(R.id.switch_btn).performClick();
        prompt.findViewById(R.id.deny_btn).performClick();
        assertTrue(prompt.isFinishing());
        // The allow reaches storage only through TestService handling ACTION_APP_NETWORK.
        deliverToTestService(TestService.ACTION_APP_NETWORK);
        // Allowed with the check on mobile data: the stored mobile switch opens.
        TestDevice.await(() -> AppNetPolicyCache.getInstance().isMobileAllowed(10321) && stored(10321).isMobNetWork());
    }

    @Test
    public void lostVpnReconnectsThroughConsentAndTheReceiverStartsIt() {
        DisconnectVpnDialogActivity.start(app, 2);
        DisconnectVpnDialogActivity lost = Robolectric.buildActivity(DisconnectVpnDialogActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Confirming closes the lost-VPN dialog and starts VPNDialogActivity, which is taken next
        // from the queue.
        lost.findViewById(R.id.sure_btn).performClick();
        assertTrue(lost.isFinishing());
        VPNDialogActivity dialog = Robolectric.buildActivity(VPNDialogActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // This dialog asks for consent with request code 1001. Once consent is given, it finishes
        // and starts the VPN service.
        consent(dialog, 1001);
        assertTrue(dialog.isFinishing());
        assertEquals(VPN, nextService());

        // Clears the start queue so the broadcast's starts are seen on their own.
        shadowOf(app).clearStartedServices();
        // Without consent the broadcast opens the consent screen; with it, it starts the VPN.
        Intent startVpn = new Intent("cn.telmelin.com.telmelin.receiver.startvpn").setPackage(app.getPackageName());
        app.sendBroadcast(startVpn);
        ShadowLooper.idleMainLooper();
        assertEquals(VPNDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A null prepare result makes VpnService.prepare report that consent is already held.
        ShadowVpnService.setPrepareResult(null);
        app.sendBroadcast(startVpn);
        ShadowLooper.idleMainLooper();
        assertEquals(VPN, nextService());
        // With consent given, VPNDialogActivity starts the VPN and closes at once.
        assertTrue(Robolectric.buildActivity(VPNDialogActivity.class).setup().get().isFinishing());
        assertEquals(VPN, nextService());
    }
}
