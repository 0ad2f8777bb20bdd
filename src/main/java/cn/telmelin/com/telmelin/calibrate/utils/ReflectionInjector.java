/*
 * Binds the static fields of a holder class to a target class loaded by name. Each static field
 * whose declared type is a registered wrapper class is given a new wrapper built from (target,
 * field), and its old value is remembered. A ConstructorHolder field is filled last, in a separate
 * step. An exception while wrapping puts every remembered value back and returns null. So a caller
 * gets the target class back only when all wrappers were set.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class ReflectionInjector {
    /**
     * Maps each wrapper type to its public (Class, Field) constructor; a field whose type is
     * missing from this map is left untouched.
     */
    private static HashMap constructorsByClass;

    static {
        // If any lookup throws, the puts after it are skipped and those wrapper types stay
        // unregistered.
        constructorsByClass = new HashMap();
        try {
            constructorsByClass.put(ActivityInjector.class, ActivityInjector.class.getConstructor(new Class[]{
                    Class.class, Field.class}));
            constructorsByClass.put(ServiceInjector.class, ServiceInjector.class.getConstructor(new Class[]{
                    Class.class, Field.class}));
            constructorsByClass.put(ReceiverInjector.class, ReceiverInjector.class.getConstructor(new Class[]{
                    Class.class, Field.class}));
            constructorsByClass.put(ProviderInjector.class, ProviderInjector.class.getConstructor(new Class[]{
                    Class.class, Field.class}));
            constructorsByClass.put(ViewInjector.class, ViewInjector.class.getConstructor(new Class[]{
                    Class.class, Field.class}));
            constructorsByClass.put(FragmentInjector.class, FragmentInjector.class.getConstructor(new Class[]{
                    Class.class, Field.class}));
            constructorsByClass.put(MethodInvoker.class, MethodInvoker.class.getConstructor(new Class[]{
                    Class.class, Field.class}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the class name cannot be loaded or when injectStaticFields reports
     * failure.
     */
    public static Class resolveAndInject(Class holderClass, String className) {
        Class clazz = null;
        try {
            Class target = Class.forName(className);
            clazz = injectStaticFields(holderClass, target);
        } catch (Exception e) {

        }
        return clazz;
    }

    // Replaces the static fields of holderClass with wrappers bound to target; restores them on failure
    public static Class injectStaticFields(Class holderClass, Class target) {
        HashMap storedValues;
        Field constructorHolderField;
        Object oldValue;
        storedValues = new HashMap();
        try {
            Field fields[] = holderClass.getDeclaredFields();
            int len = fields.length;
            constructorHolderField = null;
            for (int i = 0; i < len; i++) {
                Field field = fields[i];
                // Instance fields are skipped because they are read and written with a null
                // receiver.
                if ((field.getModifiers() & Modifier.STATIC) == 0) {
                    continue;
                }
                // Matches the field's declared type exactly, so a field typed as a subclass or
                // interface of a wrapper gets no wrapper.
                Constructor constructor = (Constructor) constructorsByClass.get(field.getType());
                if (constructor != null) {
                    // The old value is saved before the set, so the catch below can undo this
                    // field if a later field fails.
                    storedValues.put(field, field.get(null));
                    // Each wrapper receives the target class and the field itself; MethodInvoker,
                    // for example, looks up the target method by this field's name.
                    field.set(null, constructor.newInstance(new Object[]{
                            target, field
                    }));
                } else if (field.getType() == ConstructorHolder.class) {
                    // Only one holder field is kept; if several static fields have this type, the
                    // last one visited wins.
                    constructorHolderField = field;
                }
            }

            // Without a ConstructorHolder field, the wrappers already set are kept and target is
            // returned.
            if (constructorHolderField == null) {
                return target;
            }
            // Read before replacement so the catch below can put it back.
            oldValue = constructorHolderField.get(null);
        } catch (Exception e) {
            // Rolls back every field wrapped so far. A failing restore is ignored so the remaining
            // ones still run.
            for (Object object : storedValues.entrySet()) {
                Map.Entry entry = (Map.Entry) object;
                try {
                    ((Field) entry.getKey()).set(null, entry.getValue());
                } catch (Exception e1) {

                }
            }
            return null;
        }
        // If no matching constructor exists, the old holder value is restored, but target is still
        // returned with the other wrappers in place.
        try {
            constructorHolderField.set(null, new ConstructorHolder(target, constructorHolderField));
        } catch (Exception e) {
            try {
                constructorHolderField.set(null, oldValue);
            } catch (Exception e1) {

            }
        }
        return target;
    }
}
