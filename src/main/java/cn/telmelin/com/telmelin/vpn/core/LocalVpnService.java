/*
 * Runs the blocking tunnel as an Android VpnService, with its own worker thread driving it. The
 * static methods let the app ask for consent and start or stop the service through intents.
 * onStartCommand marks the service running, builds the tunnel and starts run() once per run. run()
 * and updateTunnel() share blockedUids, tun and tunIn under the service's lock and poll the policy
 * through readBlockedUids. stop() clears that state when the service is destroyed or the VPN is
 * revoked, and every change of state reaches the registered listeners on the main thread.
 */
package cn.telmelin.com.telmelin.vpn.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.cm.kinfoc.report.VpnConnectReport;
import com.cmcm.flowmonitor.R;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.vpn.net.PortUidResolver;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The firewall: a local VPN into which only the apps whose mobile data is blocked (not allowed
 * and not white-listed in AppNetPolicyCache) are routed. What they send is read from the tun
 * interface, counted per uid and dropped, so they have no network. The interface is rebuilt
 * when the blocked set changes, and none exists while no app is blocked.
 */
public class LocalVpnService extends VpnService implements Runnable {
    /**
     * Action of the intent that stopVpn sends; onStartCommand stops the service when it sees it.
     */
    private static final String ACTION_STOP = "cn.telmelin.com.telmelin.vpn.STOP";

    /** The service is started with the user's consent; the tunnel may still be absent. */
    public static volatile boolean isRunning;
    /** A tunnel is established, so the blocked apps are cut off. */
    public static volatile boolean connected;
    /**
     * Written only by prepare(Context), so it holds the answer from the last call to that method.
     */
    private static boolean prepared;
    /**
     * A set view over a WeakHashMap, guarded by its own monitor in registerStateListener and
     * notifyListeners.
     */
    private static final Set<VpnStateListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<VpnStateListener, Boolean>());
    /**
     * One report for the whole process, handed out by getConnectReport; createReport gives a new
     * one instead.
     */
    private static final VpnConnectReport connectReport = new VpnConnectReport();

    /**
     * The uids the current tunnel was built for, and empty while there is no tunnel. It is
     * replaced as a whole rather than changed in place, and count() reads it without taking the
     * lock.
     */
    private Set<Integer> blockedUids = Collections.emptySet();
    /**
     * The tunnel descriptor and the stream that run() reads from it; closeTunnel sets both to
     * null, so they are null whenever no tunnel exists.
     */
    private ParcelFileDescriptor tun;
    private FileInputStream tunIn;
    /**
     * The thread running run(); it is created once per run and interrupted by stop().
     */
    private Thread worker;

    public static boolean isRunning() {
        return isRunning;
    }

    /** Routing chosen apps into the VPN needs Builder.addAllowedApplication (Lollipop). */
    public static boolean isAvailable() {
        return GApplication.aboveLollipop;
    }

    /** The consent intent, or null when the user has already agreed (then isPrepared()). */
    public static Intent prepare(Context ctx) {
        Intent intent = VpnService.prepare(ctx);
        prepared = intent == null;
        return intent;
    }

    public static boolean isPrepared() {
        return prepared;
    }

    public static void startVpn(Context ctx) {
        ctx.startService(new Intent(ctx, LocalVpnService.class));
    }

    public static void stopVpn(Context ctx) {
        ctx.startService(new Intent(ctx, LocalVpnService.class).setAction(ACTION_STOP));
    }

    /** Listeners are held weakly, so screens that never unregister are not kept alive. */
    public static void registerStateListener(VpnStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** The report of the current connect attempt: its source and then its result. */
    public static VpnConnectReport getConnectReport() {
        return connectReport;
    }

    public static VpnConnectReport createReport() {
        return new VpnConnectReport();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf leads on to onDestroy, which calls stop("stopped", false).
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Without consent no tunnel can be made, so the service does not count as running.
        if (VpnService.prepare(this) != null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A second start while the service is running only refreshes the tunnel; the worker and
        // the "started" notice happen once per run.
        boolean starting = !isRunning;
        isRunning = true;
        updateTunnel();
        if (starting) {
            worker = new Thread(this, "LocalVpnService");
            worker.start();
            notifyListeners("started", true, false);
        }
        // START_STICKY has the system restart the service after it is killed. The restart arrives
        // with a null intent, which the checks above treat as a start.
        return START_STICKY;
    }

    @Override
    public void onRevoke() {
        // revoked=true lets listeners tell this case apart from a plain stop.
        stop("revoked", true);
        super.onRevoke();
    }

    @Override
    public void onDestroy() {
        stop("stopped", false);
        super.onDestroy();
    }

    private void stop(String status, boolean revoked) {
        // onRevoke and onDestroy can both reach this method. After the first call isRunning is
        // false, so the second returns at once and listeners are told only once.
        if (!isRunning) {
            return;
        }
        isRunning = false;
        // The worker ends either through this interrupt while it sleeps or by seeing isRunning
        // false on its next pass.
        worker.interrupt();
        // updateTunnel checks isRunning under this same lock, so once this block has run no new
        // tunnel can be built.
        synchronized (this) {
            closeTunnel();
            blockedUids = Collections.emptySet();
        }
        notifyListeners(status, false, revoked);
    }

    /** Reads and drops what the blocked apps send, rebuilding the tunnel as the set changes. */
    @Override
    public void run() {
        // One buffer is reused for every packet; each read fills it from the start.
        byte[] packet = new byte[32767];
        FileInputStream in = null;
        // 0 forces a tunnel check on the first pass.
        long nextCheck = 0;
        while (isRunning) {
            try {
                // The block set is read again at most every 100 ms, not for every packet.
                long now = System.currentTimeMillis();
                if (now >= nextCheck) {
                    in = updateTunnel();
                    nextCheck = now + 100;
                }
                // Without a tunnel the length is 0, so the loop only sleeps and polls until a
                // block set appears.
                int length = in == null ? 0 : in.read(packet);
                if (length > 0) {
                    count(packet, length);
                } else {
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                // Only stop() interrupts the worker, so leaving here ends it.
                return;
            } catch (IOException e) {
                // The tunnel was closed by a rebuild or by stop; the next pass picks up the new one.
                nextCheck = 0;
            }
        }
    }

    /**
     * Called both from onStartCommand and from the worker, hence synchronized. The tunnel is
     * rebuilt only when the set differs from the last one. For example, going from {10050} to
     * {10050, 10061} closes the old tunnel and builds one for both apps, while an unchanged set
     * just returns the existing stream.
     */
    private synchronized FileInputStream updateTunnel() {
        if (!isRunning) {
            return null;
        }
        Set<Integer> uids = readBlockedUids();
        if (!uids.equals(blockedUids)) {
            closeTunnel();
            blockedUids = uids;
            tun = establish(uids);
            tunIn = tun == null ? null : new FileInputStream(tun.getFileDescriptor());
            // false both for an empty block set and when none of its packages could be added.
            connected = tun != null;
            Logger.logDebug("vpn", "blocked uids:" + uids + ", tunnel:" + connected);
        }
        return tunIn;
    }

    /**
     * A new set is built on every call, so it can be compared with blockedUids and then replace
     * it. Uids missing from UidTable are never blocked.
     */
    private static Set<Integer> readBlockedUids() {
        AppNetPolicyCache policy = AppNetPolicyCache.getInstance();
        Set<Integer> uids = new HashSet<Integer>();
        for (int uid : UidTable.getInstance().getUidSet()) {
            if (!policy.isMobileAllowed(uid) && !policy.isWhiteList(uid)) {
                uids.add(uid);
            }
        }
        return uids;
    }

    /** Returns null when no blocked app could be added: a tunnel without one would take every app. */
    private ParcelFileDescriptor establish(Set<Integer> uids) {
        // Catch-all IPv4 and IPv6 routes pull all traffic of the added apps, in both families,
        // into the tunnel, and its descriptor is non-blocking.
        Builder builder = new Builder().setSession(getString(R.string.app_name))
                .addAddress("10.111.222.1", 32).addRoute("0.0.0.0", 0)
                .addAddress("fd00:1:fd00:1::1", 128).addRoute("::", 0)
                .setBlocking(false);
        int added = 0;
        for (int uid : uids) {
            // Only the uid's first known package is added. A uid without one is skipped and does
            // not count toward added.
            String pkg = UidTable.getInstance().getFirstPackageName(uid);
            try {
                if (pkg != null) {
                    builder.addAllowedApplication(pkg);
                    added++;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logDebug("vpn", "not installed:" + pkg);
            }
        }
        // builder.establish() can itself return null, for instance when the app has no VPN
        // consent; updateTunnel treats that as no tunnel too.
        return added == 0 ? null : builder.establish();
    }

    /**
     * Closing the descriptor makes any further read on tunIn fail, and run() answers that
     * IOException by checking the tunnel again at once.
     */
    private void closeTunnel() {
        if (tun != null) {
            try {
                tun.close();
            } catch (IOException e) {
                Logger.logDebug("vpn", "close:" + e);
            }
        }
        tun = null;
        tunIn = null;
        connected = false;
    }

    /**
     * Counts a dropped packet for the app that sent it: the only blocked app, or else the owner
     * of its TCP/UDP source port. A packet no blocked app owns is not counted.
     */
    private void count(byte[] packet, int length) {
        // Read once into a local, so the size check and the contains test see the same set even if
        // updateTunnel swaps it in the meantime.
        Set<Integer> uids = blockedUids;
        // With a single blocked app, every packet in the tunnel is its own, so no header is
        // parsed. With several, the uid is whatever PortUidResolver.getUidByPort returns for the
        // packet's source port.
        int port = uids.size() == 1 ? -1 : sourcePort(packet, length);
        int uid = uids.size() == 1 ? uids.iterator().next()
                : port < 0 ? -1 : PortUidResolver.getUidByPort(port);
        // A result of -1, a uid that is not blocked, or an empty set all fail this test, so those
        // packets are dropped without being counted.
        if (!uids.contains(uid)) {
            return;
        }
        AppNetPolicyCache.getInstance().addRxBytes(uid, length);
        AppNetPolicyCache.getInstance().addTxBytes(uid, length);
    }

    /** The TCP or UDP source port of an IPv4/IPv6 packet, or -1. */
    static int sourcePort(byte[] packet, int length) {
        // The high nibble of the first byte is the IP version.
        int version = (packet[0] >> 4) & 0xf;
        // An IPv4 header's length is its low nibble in 32-bit words, e.g. a first byte of 0x45
        // gives 5 * 4 = 20 bytes. For IPv6 the port is read right after the fixed 40-byte header.
        int header = version == 4 ? (packet[0] & 0xf) * 4 : 40;
        // The protocol sits at offset 9 in IPv4 and the next-header field at offset 6 in IPv6; 6
        // is TCP and 17 is UDP.
        int protocol = version == 4 ? packet[9] : packet[6];
        // Two bytes past the header are needed for the port; e.g. an IPv4 TCP packet with a
        // 20-byte header must be at least 22 bytes long.
        if ((version != 4 && version != 6) || (protocol != 6 && protocol != 17) || length < header + 2) {
            return -1;
        }
        // A big-endian 16-bit value. Masking with 0xff stops bytes above 127 from sign-extending,
        // e.g. 0xC8 0x22 gives 51234.
        return ((packet[header] & 0xff) << 8) | (packet[header + 1] & 0xff);
    }

    /**
     * Listeners are copied under the lock and then called later, in a post to the main looper.
     * This means they can touch views whichever thread calls this, and the set can change
     * meanwhile without upsetting the loop.
     */
    private static void notifyListeners(final String status, final boolean running, final boolean gotVpn) {
        final List<VpnStateListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<VpnStateListener>(listeners);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (VpnStateListener listener : copy) {
                    listener.onVpnStateChanged(status, running, gotVpn);
                }
            }
        });
    }
}
