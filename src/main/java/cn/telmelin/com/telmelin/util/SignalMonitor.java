/*
 * Tracks the phone's signal for one listener. setListener stores the listener and registers a
 * SignalStateListener with the telephony service. That listener writes its readings back into this
 * object's package-visible fields and reports through dispatchSignalLevel. updateOperatorIndex
 * needs the telephony manager, so setListener must run before it.
 */
package cn.telmelin.com.telmelin.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class SignalMonitor {
    int signalLevel;
    private SignalLevelListener listener;
    /**
     * The index of the matching code picks which strength the state listener stores: 0 uses
     * getDbm, 1 the CDMA dBm and 2 the EVDO dBm.
     */
    private String[] operatorCodes = new String[]{"46000", "46001", "46003"};
    /**
     * -1 means that no code has matched, so the state listener retries the match on each strength
     * update.
     */
    int operatorIndex = -1;
    int signalStrength;
    private Context context;
    private TelephonyManager telephonyManager;
    private SignalStateListener phoneStateListener;
    /**
     * Set from the SIM state at start, then from each service-state change.
     */
    boolean simReady = false;

    public SignalMonitor(Context context) {
        this.context = context;
    }

    /**
     * Each call registers a new state listener, and the field keeps only the newest one, so
     * stopListening unregisters only that one.
     */
    public void setListener(SignalLevelListener listener) {
        this.listener = listener;
        startListening();
    }

    /**
     * Listening with LISTEN_NONE unregisters. This does nothing if listening never
     * started.
     */
    public void stopListening() {
        if (this.telephonyManager != null) {
            // A fresh SignalStateListener is passed only when none has been stored.
            this.telephonyManager.listen(this.phoneStateListener != null ? this.phoneStateListener : new SignalStateListener(this), PhoneStateListener.LISTEN_NONE);
        }
    }

    private void startListening() {
        this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM state and the operator index are read before registering, so the first callback
        // already sees them.
        updateSimState();
        updateOperatorIndex();
        this.phoneStateListener = new SignalStateListener(this);
        this.telephonyManager.listen(this.phoneStateListener, 257);
    }

    final void updateOperatorIndex() {
        String simOperator = this.telephonyManager.getNetworkOperator();
        // A non-null operator with no matching code returns without touching the index, so an
        // earlier match stays; only a null operator resets it to -1. For example, "46001" sets the
        // index to 1.
        if (simOperator != null) {
            for (int i = 0; i < 3; i++) {
                if (simOperator.equals(this.operatorCodes[i])) {
                    this.operatorIndex = i;
                    return;
                }
            }
            return;
        }
        this.operatorIndex = -1;
    }

    private void updateSimState() {
        // Any other state leaves simReady unchanged.
        switch (this.telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                this.simReady = false;
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                this.simReady = false;
                break;
            case TelephonyManager.SIM_STATE_READY:
                this.simReady = true;
                break;
            default:
                break;
        }
    }

    void dispatchSignalLevel(int level) {
        // Levels are dropped while no listener is set.
        if (this.listener != null) {
            Logger.logDebug("signal", "level:" + level);
            this.listener.onSignalLevelChanged(level);
        }
    }
}
