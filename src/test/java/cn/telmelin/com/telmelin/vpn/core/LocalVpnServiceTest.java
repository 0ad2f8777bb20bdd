/*
 * Tests LocalVpnService through CommonUtil's start and stop helpers. A shadow VpnService.Builder
 * records the packages routed into the tunnel, counts establish calls and returns a descriptor
 * over a file of prepared packets. One test blocks mobile data for an installed app and checks
 * that the tunnel is built for that app alone and that its queued packet is counted both ways. It
 * then unblocks the app, expects the tunnel to drop while the service keeps running, and expects a
 * self-stop on the stop request. The other test expects no tunnel when nothing is blocked, and a
 * revoked state after onRevoke.
 */
package cn.telmelin.com.telmelin.vpn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.VpnService;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import cn.telmelin.com.telmelin.TestDevice;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The firewall VPN routes the blocked apps into its tunnel, and only while some app is blocked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalVpnServiceTest.ShadowBuilder.class)
public class LocalVpnServiceTest {
    /**
     * Records the apps routed into the tunnel; establish gives an empty, readable descriptor. The
     * JVM lacks InetAddress.parseNumericAddress, so addresses and routes are passed over.
     */
    @Implements(VpnService.Builder.class)
    public static class ShadowBuilder {
        /**
         * Static state shared with the shadow instances, so setUp resets it before each test.
         */
        static List<String> allowed = new ArrayList<String>();
        static int established;
        /**
         * Defaults to /dev/null, which gives an empty read, so no packets arrive unless a test
         * writes some.
         */
        static File packets;
        @RealObject VpnService.Builder real;

        @Implementation
        protected VpnService.Builder addAllowedApplication(String pkg) {
            allowed.add(pkg);
            // Returning the real builder keeps chained builder calls working.
            return real;
        }

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefix) {
            return real;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefix) {
            return real;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws Exception {
            // Counts tunnels built; the test with nothing blocked expects zero.
            established++;
            // Closing a real descriptor needs java.io opened to Robolectric; this one stays open.
            return new ParcelFileDescriptor(ParcelFileDescriptor.open(packets,
                    ParcelFileDescriptor.MODE_READ_ONLY)) {
                @Override
                public void close() {
                }
            };
        }
    }

    private static final String PKG = "com.example.blocked";
    private static final int UID = 10123;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<String>();
    /**
     * Each event becomes one string: "started", true and false give "startedtruefalse".
     */
    private final VpnStateListener listener = (status, running, gotVpn) -> heard.add(status + running + gotVpn);

    @Before
    public void setUp() {
        ShadowBuilder.allowed.clear();
        ShadowBuilder.established = 0;
        ShadowBuilder.packets = new File("/dev/null");
        // A null prepare result means VPN consent is already given, so the service may start
        // without asking.
        ShadowVpnService.setPrepareResult(null);
        // The uid table outlives a test: rebuilt here, it holds only this test's apps.
        ReflectionHelpers.setStaticField(UidTable.class, "instance", null);
        TestDevice.install(PKG, UID);
        LocalVpnService.registerStateListener(listener);
        // Clears earlier starts, so start() picks up only the one CommonUtil issues.
        shadowOf(app).clearStartedServices();
    }

    private ServiceController<LocalVpnService> start() {
        CommonUtil.startVpnIfNeeded(app);
        // The queued start is handed to the controller, as Android would deliver it.
        return Robolectric.buildService(LocalVpnService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
    }

    @Test
    public void blockedAppIsRoutedIntoTunnelUntilUnblocked() throws Exception {
        // One 28-byte IPv4/UDP packet waits in the tunnel: dropped and counted for the blocked app.
        ShadowBuilder.packets = File.createTempFile("tun", null);
        // 28 bytes are a 20-byte IPv4 header plus an 8-byte UDP header; byte 0 gives version 4,
        // and byte 9 gives protocol 17, UDP.
        byte[] packet = new byte[28];
        packet[0] = 0x45;
        packet[9] = 17;
        Files.write(ShadowBuilder.packets.toPath(), packet);
        AppNetPolicyCache policy = AppNetPolicyCache.getInstance();
        // Clearing the policy cache leaves UID as the only blocked app.
        policy.clear();
        policy.setMobileAllowed(UID, false);
        ServiceController<LocalVpnService> vpn = start();
        assertEquals(Arrays.asList(PKG), ShadowBuilder.allowed);
        assertTrue(LocalVpnService.isRunning() && LocalVpnService.connected);
        assertEquals(Arrays.asList("startedtruefalse"), heard);
        // The tunnel is read on another thread, so this waits for the packet to be counted.
        TestDevice.await(() -> policy.getTxBytes().containsKey(UID));
        // The one dropped 28-byte packet is counted as both sent and received for the app.
        assertEquals(28L, policy.getTxBytes().get(UID));
        assertEquals(28L, policy.getRxBytes().get(UID));

        // With no app blocked the tunnel closes, but the service keeps running.
        policy.setMobileAllowed(UID, true);
        TestDevice.await(() -> !LocalVpnService.connected);
        assertTrue(LocalVpnService.isRunning());

        CommonUtil.stopVpnIfNeeded(app);
        // The stop helper sends a new start; delivering it makes the service stop itself.
        vpn.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(vpn.get()).isStoppedBySelf());
        vpn.destroy();
        // Listener calls run on the main looper, so it is idled before reading heard.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LocalVpnService.isRunning);
        assertEquals("stoppedfalsefalse", heard.get(1));
    }

    @Test
    public void noTunnelWhenNothingBlockedAndRevokeTellsListeners() {
        ServiceController<LocalVpnService> vpn = start();
        // Nothing is blocked here, so establish is never called and connected stays false.
        assertEquals(0, ShadowBuilder.established);
        assertTrue(LocalVpnService.isRunning() && !LocalVpnService.connected);

        // Called as the system would when the VPN is taken away; listeners then hear "revoked"
        // with running false and gotVpn true.
        vpn.get().onRevoke();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LocalVpnService.isRunning);
        assertEquals(Arrays.asList("startedtruefalse", "revokedfalsetrue"), heard);
    }
}
