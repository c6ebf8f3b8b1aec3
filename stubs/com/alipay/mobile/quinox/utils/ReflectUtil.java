// Stand-in for the quinox reflection helper.
package com.alipay.mobile.quinox.utils;

import java.lang.reflect.Field;

public class ReflectUtil {
    public static Object getFieldValue(Class<?> clazz, Object target, String name) throws Exception {
        Field f = clazz.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    public static void setFieldValue(Class<?> clazz, Object target, String name, Object value) throws Exception {
        Field f = clazz.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
