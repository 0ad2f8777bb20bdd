/*
 * Tracks the calibration record behind the calibration content URI and lets listeners react when
 * its stored state changes. One shared instance registers with the content resolver on the first
 * listener and unregisters when the set empties. startCalibration writes a fresh record, and later
 * changes at the URI reach onChange, which lets matching listeners mark the record read. A
 * calibration counts as running while the stored end time is 0. That decides which matching rule
 * applies and when the result is reported.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

import cn.telmelin.com.telmelin.calibrate.db.CalibrateColumns;
import cn.telmelin.com.telmelin.calibrate.db.CalibrateDao;
import cn.telmelin.com.telmelin.calibrate.utils.CalibrateUtils;

public class CalibrateObserver extends ContentObserver {
    private static CalibrateObserver instance;
    private final String tag = getClass().getSimpleName();
    private Context appContext;
    /**
     * Starts at -1 so that the first onChange reading any other state is treated as a change.
     */
    private int lastState = -1;
    private boolean registered = false;
    private Set listeners = new HashSet();

    private CalibrateObserver(Context context) {
        // The no-argument Handler binds to the calling thread's Looper. onChange callbacks
        // therefore run on the thread that first called getInstance, and that thread must have a
        // Looper.
        super(new Handler());
        this.appContext = context.getApplicationContext();
    }

    public static synchronized CalibrateObserver getInstance(Context context) {
        if (instance == null) {
            instance = new CalibrateObserver(context);
        }
        return instance;
    }

    /**
     * Ignored while a calibration is running, so a second request cannot replace the active
     * record.
     */
    public void startCalibration(int simSlot, int calibrateCode) {
        if (!isCalibrating()) {
            insertCalibrateRecord(simSlot, calibrateCode);
        }
    }

    private void insertCalibrateRecord(int simSlot, int calibrateType) {
        // Deletes every existing row before inserting, so the new record replaces any earlier one.
        this.appContext.getContentResolver().delete(CalibrateColumns.calibrateUri, null, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("start_time", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("calibrate_type", Integer.valueOf(calibrateType));
        contentValues.put("state", Integer.valueOf(0));
        contentValues.put("sim_id", Integer.valueOf(simSlot));
        this.appContext.getContentResolver().insert(CalibrateColumns.calibrateUri, contentValues);
    }

    public int getCalibrateStatus() {
        if (isCalibrating()) {
            return 1;
        }
        int codeStatus = !CalibrateUtils.isCalibrateAvailable(this.appContext) ? -1 : 0;
        // Within 120000 ms of the stored last calibration time this returns -2, even when
        // calibration is unavailable. Math.abs makes this hold in either direction. For example, a
        // time stored 60 s ago gives -2, and so does one 60 s ahead.
        if (Math.abs(System.currentTimeMillis() - this.appContext.getApplicationContext().getSharedPreferences(CalibrateUtils.withSimSuffix("calibrate", 0), Context.MODE_PRIVATE).getLong("last_calibrate_time", 0)) < 120000) {
            return -2;
        }
        return codeStatus;
    }

    public synchronized void addListener(CalibrateListener listener, boolean first) {
        if (listener != null) {
            this.listeners.add(listener);
            if (!this.registered) {
                this.appContext.getContentResolver().registerContentObserver(CalibrateColumns.calibrateUri, true, this);
                this.registered = true;
            }
            // On a first add, the listener hears about the current record only if its result is
            // unread or a calibration is running. The read flag is passed as isSend, so an
            // already-read record is not marked again.
            if (first && (!CalibrateUtils.isResultRead(this.appContext) || isCalibrating())) {
                notifyListener(listener, CalibrateDao.getState(this.appContext), CalibrateDao.getResult(this.appContext), CalibrateUtils.isResultRead(this.appContext), isCalibrating());
            }
        }
    }

    public synchronized void removeListener(CalibrateListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
            if (this.listeners.isEmpty()) {
                this.appContext.getContentResolver().unregisterContentObserver(this);
                this.registered = false;
            }
        }
    }

    @Override
    public synchronized void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int currentState = CalibrateDao.getState(this.appContext);
        if (currentState != this.lastState) {
            int result = CalibrateDao.getResult(this.appContext);
            this.lastState = currentState;
            boolean needSendResult = isCalibrating();
            boolean isSend = false;
            for (CalibrateListener next : (Set<CalibrateListener>) this.listeners) {
                // isSend latches after the first matching listener, so the record is marked read
                // once per change while later listeners are still asked to match.
                isSend = notifyListener(next, this.lastState, result, isSend, needSendResult);
            }
            // The result is reported only once the calibration has ended.
            if (!needSendResult) {
                CalibrateDao.reportResult(this.appContext);
            }
        }
    }

    private boolean notifyListener(CalibrateListener listener, int state, int result, boolean isSend, boolean needSendResult) {
        boolean sendState;
        if (needSendResult) {
            sendState = listener.matchesState(state);
        } else {
            sendState = listener.matchesStateAndType(state, result);
        }
        if (!sendState || isSend) {
            return isSend;
        }
        markRead(true);
        return true;
    }

    public boolean isCalibrating() {
        return CalibrateDao.getEndTime(this.appContext) == 0;
    }

    private void markRead(boolean read) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("read", Integer.valueOf(read ? 1 : 0));
        this.appContext.getContentResolver().update(CalibrateColumns.calibrateUri, contentValues, null, null);
    }
}
