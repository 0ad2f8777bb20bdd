package cn.telmelin.com.telmelin.calibrate.utils;

public class TelephonyFields {
    @ConstructorClasses(classes = byte[].class)
    public static MethodInvoker createFromPdu;
    /**
     * Runs during this class's static initialization, after createFromPdu's declaration. Null when
     * the class cannot be loaded or injection fails.
     */
    public static Class gsmSmsMessageClass = ReflectionInjector.resolveAndInject(TelephonyFields.class, "com.android.internal.telephony.gsm.SmsMessage");
}
