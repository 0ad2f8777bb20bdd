/*
 * Callback through which LocalVpnService reports a status word and whether it is now running.
 */
package cn.telmelin.com.telmelin.vpn.core;

/**
 * Told on the main thread when LocalVpnService starts or stops. gotVpn is true only when a VPN
 * the app held was taken away (revoked), not when the app stopped it itself.
 */
public interface VpnStateListener {
    /**
     * LocalVpnService sends "started", "stopped" or "revoked" as status.
     */
    void onVpnStateChanged(String status, Boolean isRunning, Boolean gotVpn);
}
