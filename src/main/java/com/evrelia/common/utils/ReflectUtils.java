/*
 * Reads fields and calls methods by name through reflection, including private members declared in
 * superclasses. The find methods walk up from a class through its superclasses, and the get
 * methods make the match accessible before it is used.
 */
package com.evrelia.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    public static Object getFieldValue(Object object, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Field field = findField(object.getClass(), fieldName);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * Checks each class's own declared fields, private ones included, then recurses to the
     * superclass. The first match from the most derived class wins and hides a parent field of the
     * same name. Past the top of the hierarchy the class is null, and the search ends with
     * NoSuchFieldException.
     */
    public static Field findField(Class<?> object, String fieldName) throws NoSuchFieldException {
        if (object == null) {
            throw new NoSuchFieldException("Error field !");
        }
        try {
            return object.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            Class<?> superClass = object.getSuperclass();
            return findField(superClass, fieldName);
        }
    }

    public static Method getMethod(Object object, String methodName, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Method method = findMethod(object.getClass(), methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * Walks the hierarchy the same way as findField, and needs an exact match of parameter types
     * at each level.
     */
    private static Method findMethod(Class<?> object, String methodName, Class<?>[] parameterTypes) throws NoSuchMethodException {
        if (object == null) {
            throw new NoSuchMethodException("Error method !");
        }
        try {
            return object.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            Class<?> superClass = object.getSuperclass();
            return findMethod(superClass, methodName, parameterTypes);
        }
    }

    /**
     * Wraps one argument in an array. A call with a single Object argument binds to this overload
     * before the varargs one.
     */
    public static Object invokeMethod(Object object, String methodName, Object parameter) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return invokeMethod(object, methodName, new Object[]{parameter});
    }

    /**
     * Parameter types are the runtime classes of the arguments, so passing "abc" looks up a method
     * declared with one String parameter. A null array leaves the types null, which the lookup and
     * the invoke both treat as no arguments.
     */
    public static Object invokeMethod(Object object, String methodName, Object... parameters) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class[] parameterClass = null;
        if (null != parameters) {
            parameterClass = new Class[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                if (null != parameters[i]) {
                    parameterClass[i] = parameters[i].getClass();
                }
            }

        }
        Method method = getMethod(object, methodName, parameterClass);
        return method.invoke(object, parameters);
    }

}
