/*
 * For a field, finds the target class's declared constructor with the parameter types listed in
 * the field's ConstructorClasses annotation. Without the annotation it uses the public no-argument
 * constructor. Either way it makes the constructor accessible and keeps it.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class ConstructorHolder {
    private Constructor constructor;

    public ConstructorHolder(Class targetClass, Field field) throws NoSuchMethodException {
        if (field.isAnnotationPresent(ConstructorClasses.class))
            constructor = targetClass.getDeclaredConstructor(field.getAnnotation(ConstructorClasses.class).classes());
        else
            constructor = targetClass.getConstructor();
        constructor.setAccessible(true);
    }
}
