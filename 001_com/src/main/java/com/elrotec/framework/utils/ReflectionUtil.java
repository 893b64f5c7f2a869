package com.elrotec.framework.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers.
 */
public final class ReflectionUtil {

    private ReflectionUtil() {
    }

    /**
     * Finds a method declared by the class or by one of its superclasses, whatever its access.
     * The caller calls setAccessible before invoking a method that is not public.
     *
     * @param clazz class to search from
     * @param name method name
     * @param parameterTypes parameter types; null or empty for none
     * @return the method nearest to clazz
     * @throws NoSuchMethodException when neither the class nor a superclass declares it
     */
    public static Method getDeclaredMethod(Class<?> clazz, String name, Class<?>[] parameterTypes)
            throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name);
    }
}
