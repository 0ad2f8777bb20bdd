package cn.telmelin.com.telmelin.calibrate.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker {
    private Method method;

    public Object invoke(Object... objects)
            throws IllegalAccessException, InvocationTargetException {
        // The receiver is null, so the wrapped method must be static. The varargs array becomes
        // the argument list.
        return method.invoke(null, objects);
    }
}
