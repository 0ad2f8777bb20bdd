/*
 * Static reflection handles for CDMA SMS messages: cdmaSmsMessageClass is set by
 * ReflectionInjector at class load, and createFromPdu is annotated for a byte[] argument.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

/**
 * TelephonyFields for CDMA ("3gpp2") PDUs.
 */
public class CdmaTelephonyFields {
    @ConstructorClasses(classes = byte[].class)
    public static MethodInvoker createFromPdu;
    public static Class cdmaSmsMessageClass = ReflectionInjector.resolveAndInject(CdmaTelephonyFields.class, "com.android.internal.telephony.cdma.SmsMessage");
}
