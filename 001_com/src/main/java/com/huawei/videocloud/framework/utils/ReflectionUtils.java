package com.huawei.videocloud.framework.utils;

import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.Field;

/**
 * Reflection helpers for values that no public API offers.
 */
public final class ReflectionUtils {
    private static final String TAG = "ReflectionUtils";

    private ReflectionUtils() {

    }

    /**
     * Reads a field declared by clazz, whatever its access, from target (null for a static field).
     *
     * @return the value, or null when the field is missing or cannot be read
     */
    public static Object getFieldValue(Class<?> clazz, String fieldName, Object target) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, "getFieldValue failed, no field " + fieldName, e);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "getFieldValue failed, field " + fieldName, e);
        }
        return null;
    }
}
