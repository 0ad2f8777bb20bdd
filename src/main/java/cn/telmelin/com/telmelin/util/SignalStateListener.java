/*
 * Receives telephony callbacks for one SignalMonitor and writes the results into it. On a strength
 * change it refreshes the operator index if it is unknown, stores a dBm value chosen by that
 * index, reads the level and then dispatches the monitor's stored level. On a service-state change
 * it sets simReady and dispatches a fixed level for that state.
 */
package cn.telmelin.com.telmelin.util;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.util.Log;

class SignalStateListener extends PhoneStateListener {
    final SignalMonitor monitor;

    SignalStateListener(SignalMonitor sm) {
        this.monitor = sm;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength ss) {
        super.onSignalStrengthsChanged(ss);
        Logger.logDebug("signal", "is gsm:" + ss.isGsm());
        // The match is retried only while no operator has matched; a matched index is kept.
        if (this.monitor.operatorIndex < 0) {
            this.monitor.updateOperatorIndex();
        }
        if (this.monitor.operatorIndex == 0) {
            try {
                // getDbm is called by reflection; if the call fails, the exception is logged and
                // the previous strength is kept.
                Object result = ss.getClass().getMethod("getDbm").invoke(ss, new Object[0]);
                this.monitor.signalStrength = ((Integer) result).intValue();
            } catch (Exception e) {
                Logger.logDebug("signal", "error:" + Log.getStackTraceString(e));
            }
        } else if (this.monitor.operatorIndex == 1) {
            this.monitor.signalStrength = ss.getCdmaDbm();
        } else if (this.monitor.operatorIndex == 2) {
            this.monitor.signalStrength = ss.getEvdoDbm();
        }
        // If reading the level fails, signalLevel keeps its previous value, so the dispatch below
        // repeats it (0 before the first successful read).
        readSignalLevel(ss);
        this.monitor.dispatchSignalLevel(this.monitor.signalLevel);
    }

    /**
     * Stores the level only when the reflective call returns an Integer; a missing method, a
     * failed call or a failed cast leaves it unchanged.
     */
    private void readSignalLevel(SignalStrength ss) {
        try {
            Object result = ss.getClass().getMethod("getLevel").invoke(ss, new Object[0]);
            Logger.logDebug("signal", "level:" + result);
            this.monitor.signalLevel = ((Integer) result).intValue();
        } catch (Exception e) {
            Logger.logDebug("signal", "error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        // Each state sends a fixed level rather than a measured one.
        switch (serviceState.getState()) {
            // In-service and emergency-only both mark the SIM ready but send 3 and 0;
            // out-of-service and power-off both clear it and send 6.
            case ServiceState.STATE_IN_SERVICE:
                this.monitor.simReady = true;
                this.monitor.dispatchSignalLevel(3);
                break;
            case ServiceState.STATE_OUT_OF_SERVICE:
                this.monitor.simReady = false;
                this.monitor.dispatchSignalLevel(6);
                break;
            case ServiceState.STATE_EMERGENCY_ONLY:
                this.monitor.simReady = true;
                this.monitor.dispatchSignalLevel(0);
                break;
            case ServiceState.STATE_POWER_OFF:
                this.monitor.simReady = false;
                this.monitor.dispatchSignalLevel(6);
                break;
            // Any other state changes neither simReady nor the level.
            default:
                break;
        }
    }
}
