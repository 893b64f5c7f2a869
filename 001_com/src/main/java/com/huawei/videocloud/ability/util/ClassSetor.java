package com.huawei.videocloud.ability.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;

import org.simpleframework.xml.Element;

public final class ClassSetor<T>
{

    private static final String TAG = "ClassSetor";

    /**
     * Inherited fields are not visited, and fields whose key is absent keep their values. If a
     * field cannot take a String, IllegalArgumentException makes the method return false, but
     * fields already assigned keep their new values.
     */
    public final boolean set(final T setee, final Map<String, String> params)
    {

        PrivilegedAction<Boolean> set = new PrivilegedAction<Boolean>()
        {

            @Override
            public Boolean run()
            {
                Class<?> cls = setee.getClass();

                @SuppressWarnings("unused")
                Method[] methods = cls.getMethods();
                Field[] fields = cls.getDeclaredFields();
                try
                {

                    for (Field field : fields)
                    {
                        String paramName = getParamNameFormField(field);
                        if (params.containsKey(paramName))
                        {

                            // Needed for private fields; without it, set throws
                            // IllegalAccessException.
                            field.setAccessible(true);
                            field.set(setee, params.get(paramName));
                        }
                    }
                    return true;
                }
                catch (IllegalArgumentException e)
                {
                    DebugLog.printException(e);
                    return false;
                }
                catch (IllegalAccessException e)
                {
                    DebugLog.printException(e);
                    return false;
                }
            }

        };
        Boolean result = AccessController.doPrivileged(set);

        DebugLog.info(TAG, "String" + setee);
        return result;
    }

    private String getParamNameFormField(Field field)
    {
        /**
         * 属性声名里面,没有发现Annotation的时候使用属性名
         */
        String paramName = field.getName();

        /**
         * 属性声名里面,有发现Annotation的时候使用Annotation的Name
         */
        Annotation[] annotations = field.getDeclaredAnnotations();
        for (Annotation annotation : annotations)
        {
            if (annotation instanceof Element)
            {
                Element element = (Element)annotation;
                String temp = element.name();
                if (!temp.isEmpty()) {
                    paramName = temp;
                    break;
                }
            }
        }
        return paramName;
    }
}
