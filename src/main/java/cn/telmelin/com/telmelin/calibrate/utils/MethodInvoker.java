package cn.telmelin.com.telmelin.calibrate.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker {
    private Method method;

    /**
     * Wraps the method of targetClass that has the field's name and the parameter types its
     * ConstructorClasses annotation lists.
     */
    public MethodInvoker(Class targetClass, Field field) throws NoSuchMethodException {
        method = targetClass.getDeclaredMethod(field.getName(), field.getAnnotation(ConstructorClasses.class).classes());
        method.setAccessible(true);
    }

    public Object invoke(Object... objects)
            throws IllegalAccessException, InvocationTargetException {
        // The receiver is null, so the wrapped method must be static. The varargs array becomes
        // the argument list.
        return method.invoke(null, objects);
    }
}
