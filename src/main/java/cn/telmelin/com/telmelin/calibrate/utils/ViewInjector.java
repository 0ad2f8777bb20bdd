/*
 * Holds no state; ReflectionInjector registers its (Class, Field) constructor as a field wrapper
 * type.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

import java.lang.reflect.Field;

public class ViewInjector {
    public ViewInjector(Class targetClass, Field field) {
    }
}
