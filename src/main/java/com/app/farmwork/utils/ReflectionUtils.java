/*
 * Reflection helpers that look up a declared method or field by name, starting at the object's
 * runtime class and walking up through its superclasses. Each lookup stops before Object. Once
 * found, the member is made accessible so private members can be invoked, read or written.
 */
package com.app.farmwork.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {

        // Walks from the runtime class up through each superclass, stopping before Object, so
        // methods declared only on Object are never found. A null object throws
        // NullPointerException here.
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {

            try {

                // getDeclaredMethod sees private and protected methods of this exact class but not
                // inherited ones, hence the upward loop.
                return clazz.getDeclaredMethod(methodName, parameterTypes);

            } catch (Exception e) {

                //这里的异常不能抛出去，否则不会继续到父类中查找

            }

        }

        // No class below Object declares a method with this name and these parameter types.
        return null;

    }

    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes,

                                      Object[] parameters) {

        Method method = getDeclaredMethod(object, methodName, parameterTypes);

        if (method != null) {

            // Allows private methods found in any class of the hierarchy to be invoked.
            method.setAccessible(true);

            try {

                // Any reflection failure is printed and falls through to return null. A null
                // result can therefore mean no method, a failed call, or a method that returned
                // null or is void.
                return method.invoke(object, parameters);

            } catch (IllegalArgumentException e) {

                e.printStackTrace();

            } catch (IllegalAccessException e) {

                e.printStackTrace();

            } catch (InvocationTargetException e) {

                e.printStackTrace();

            }

        }

        return null;

    }





    /**

     * 循环向上转型, 获取对象的 DeclaredField

     * <p>如向上转型到 Object 仍无法找到, 返回 null.

     */

    public static Field getDeclaredField(Object object, String fieldName) {

        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {

            try {

                // getDeclaredField finds private fields of this class only, so the loop moves to
                // the superclass when it throws.
                return clazz.getDeclaredField(fieldName);

            } catch (Exception e) {

                //这里的异常不能抛出去，否则不会继续到父类中查找

            }

        }

        return null;

    }



    /**

     * 循环向上转型, 修改对象的属性值

     */

    public static void setFieldValue(Object object, String fieldName, Object newValue) {

        Field field = getDeclaredField(object, fieldName);

        // The field must exist below Object in the hierarchy. Otherwise getDeclaredField returns
        // null and this call throws NullPointerException.
        field.setAccessible(true);

        try {

            // Assignment errors, such as a value of the wrong type, are printed rather than
            // thrown, leaving the field unchanged.
            field.set(object, newValue);

        } catch (IllegalArgumentException e) {

            e.printStackTrace();

        } catch (IllegalAccessException e) {

            e.printStackTrace();

        }

    }


    public static Object getFieldValue(Object object, String fieldName) {
        Field field = getDeclaredField(object, fieldName);
        // Same precondition as setFieldValue: a missing field makes this line throw
        // NullPointerException, outside the try.
        field.setAccessible(true);
        try {
            // Primitive field values come back boxed. Any failure while reading prints the stack
            // trace and yields null.
            return field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
