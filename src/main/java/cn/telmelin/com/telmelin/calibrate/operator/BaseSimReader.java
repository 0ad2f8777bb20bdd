/*
 * Reads SIM and operator details from the platform telephony service and serves them through
 * OperatorInfo, acting as a default reader with one slot. The constructor runs onInitialize,
 * registers a CallReceiver, then probes the SMS, MMS and call log providers to find which of the
 * names from getColumnNames each one really exposes. Subclasses change behaviour through the hook
 * methods. dialNumber ties them together: it builds a CALL intent, resolves a slot through
 * findActiveSlot and passes both to onPrepareCall before starting the activity.
 */
package cn.telmelin.com.telmelin.calibrate.operator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import cn.telmelin.com.telmelin.calibrate.location.OperatorInfo;
import cn.telmelin.com.telmelin.calibrate.utils.TelephonyProps;

import java.util.ArrayList;

public class BaseSimReader implements OperatorInfo {
    protected static final String[] SMS_RECEIVED_ACTIONS = new String[] { "android.provider.Telephony.SMS_RECEIVED" };
    protected static final String[] WAP_PUSH_ACTIONS = new String[] { "android.provider.Telephony.WAP_PUSH_RECEIVED" };
    @SuppressWarnings("unused")
	protected static final String[] EMPTY_ACTIONS = null;
    protected Context context;
    protected TelephonyManager telephonyManager;
    /**
     * Per-slot card flags, refreshed on every findActiveSlot call. The array holds two slots, so a
     * getSimCount override returning more than 2 makes the refresh loop throw
     * ArrayIndexOutOfBoundsException.
     */
    protected boolean[] slotHasCard = new boolean[2];
    protected String[] smsColumns = null;
    protected String[] mmsColumns = null;
    protected String[] callLogColumns = null;
    protected BroadcastReceiver callReceiver = new CallReceiver(this);

    @SuppressLint("NewApi")
	BaseSimReader(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Runs before the column probes, so a subclass hook can prepare what getColumnNames needs.
        // Subclass field initialisers have not run yet at this point.
        this.onInitialize();
        
        // Only senders that may place calls themselves get a number dialled.
        if (!supportsCallReceiver()) {
            context.registerReceiver(this.callReceiver, new IntentFilter("com.lbe.security.ip_call"), Manifest.permission.CALL_PHONE, null);
        }

        try {
            this.smsColumns = this.queryColumns(Telephony.Sms.CONTENT_URI, 0);
        } catch (Exception e) {
            this.smsColumns = new String[0];
        }

        try {
            this.mmsColumns = this.queryColumns(Telephony.Mms.CONTENT_URI, 1);
        } catch (Exception e) {
            this.mmsColumns = new String[0];
        }

        try {
            this.callLogColumns = this.queryColumns(CallLog.Calls.CONTENT_URI, 2);
        } catch (Exception e) {
            this.callLogColumns = new String[0];
        }

    }

    protected void onInitialize() {
    }

    /**
     * Keeps the requested slot if it has a card, otherwise takes the lowest slot that does, and
     * gives 0 when none does. With two slots where only slot 1 has a card, asking for 0 or for 1
     * both give 1.
     */
    protected int findActiveSlot(int slot) {
        int targetSlot = 0;

        for (int i = 0; i < this.getSimCount(); ++i) {
            this.slotHasCard[i] = this.hasSimCard(i);
        }

        // an out-of-range slot falls back to slot 0 without checking it
        if (slot >= 0 && slot < this.getSimCount()) {
            if (this.slotHasCard[slot]) {
                targetSlot = slot;
            } else {
                for (int i = 0; i < this.getSimCount(); ++i) {
                    if (this.slotHasCard[i]) {
                        targetSlot = i;
                        break;
                    }
                }
            }
        }

        return targetSlot;
    }

	public int getSimCount() {
        return 1;
    }

    /**
     * Reads one row only to learn the cursor's column set, then keeps the expected names the
     * provider really has, in their expected order. Types 0, 1 and 2 are SMS, MMS and call log. A
     * null from getColumnNames, a null cursor or any exception gives an empty array, never null.
     */
    protected String[] queryColumns(Uri uri, int type) {
        try {
            String[] expects = this.getColumnNames(type);
            if (expects == null) {
                return new String[0];
            } else {
                ArrayList actualColumns = new ArrayList();
                Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, "_id LIMIT 1");
                if (cursor != null) {
                    try {
                        for (int index = 0; index < expects.length; ++index) {
                            String column = expects[index];
                            if (cursor.getColumnIndex(column) >= 0) {
                                actualColumns.add(column);
                            }
                        }

                        return (String[]) actualColumns.toArray(new String[0]);
                    } finally {
                        cursor.close();
                    }
                } else {
                    return new String[0];
                }
            }
        } catch (Exception e) {
        }
        return new String[0];
    }

    protected boolean supportsCallReceiver() {
        return false;
    }

    public void onPrepareCall(Intent intent, int simid) {
    }

	/**
	 * pkg is not read here. Returns false if building or starting the intent throws, for example a
	 * SecurityException without CALL_PHONE.
	 */
	public boolean dialNumber(String pkg, String number, int simid) {
        try {
            // NEW_TASK is required because the context is usually the application context, not an
            // activity.
            Intent intent = (new Intent("android.intent.action.CALL", Uri.parse("tel:" + number))).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.onPrepareCall(intent, this.findActiveSlot(simid));
            this.context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public String[] getColumnNames(int type) {
        return null;
    }

	/**
	 * The slot is ignored and only the default SIM is checked; an exception counts as no card.
	 */
	public boolean hasSimCard(int slot) {
        try {
            return this.telephonyManager.hasIccCard();
        } catch (Exception e) {
        }
        return false;
    }

    @Override
	public String getOperatorName(int slot) {
        return this.telephonyManager.getSimOperatorName();
    }

    @Override
	public String getOperatorCode(int slot) {
        return TelephonyProps.getSimOperator(this.telephonyManager, slot);
    }

    @Override
	public String getImsi(int slot) {
        try {
            return this.telephonyManager.getSubscriberId();
        } catch (Exception e) {
        }
        return null;
    }
}
