/*
 * Builds a public SmsMessage from raw PDU bytes. It parses them with a hidden platform SmsMessage
 * class, then wraps the result through SmsMessage's SmsMessageBase constructor, reached by
 * reflection. Calls are synchronized, so the one-time lookup runs once. Any failure is printed and
 * gives null.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

public class SmsMessageCompat {
    private static Class smsMessageClass;
    private static Constructor smsMessageConstructor;
    private static boolean useFirstCall;
    static {
        smsMessageClass = SmsMessage.class;
        smsMessageConstructor = null;
        useFirstCall = true;
    }

    public synchronized static SmsMessage createSmsMessage(Object pdu, String format) {
        try {
            // The flag is cleared before the lookup, so a failed lookup is never retried; later
            // calls then fail on the null constructor and return null.
            if (useFirstCall) {
                useFirstCall = false;
                Class smsMessageBaseClass = Class.forName("com.android.internal.telephony.SmsMessageBase");
                smsMessageConstructor = smsMessageClass.getDeclaredConstructor(new Class[]{smsMessageBaseClass});
                smsMessageConstructor.setAccessible(true);
            }
            Object target;
            // The "3gpp2" format is parsed through CdmaTelephonyFields. Any other format, null
            // included, goes through TelephonyFields.
            if (TextUtils.equals("3gpp2", format)) {
                target = CdmaTelephonyFields.createFromPdu.invoke(pdu);
            } else {
                target = TelephonyFields.createFromPdu.invoke(pdu);
            }

            // A null parse result skips wrapping and returns null.
            if (target != null)
                return (SmsMessage) smsMessageConstructor.newInstance(new Object[]{target});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
