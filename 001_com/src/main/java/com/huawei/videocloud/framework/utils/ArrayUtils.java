package com.huawei.videocloud.framework.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * array processing utility
 */
public final class ArrayUtils
{
    private ArrayUtils()
    {
    }
    
    /**
     * true if array is null or len is 0
     */
    public static boolean isEmpty(String[] array)
    {
        return (null == array || array.length == 0);
    }
    
    /**
     * true if array is null or len is 0
     */
    public static boolean isEmpty(Object[] array)
    {
        return (null == array || array.length == 0);
    }
    
    /**
     * true if collection is null or len is 0
     */
    public static boolean isEmpty(Collection<?> c)
    {
        return (null == c || c.isEmpty());
    }
    
    /**
     * check map is empty or not
     */
    public static boolean isEmpty(Map<?, ?> map)
    {
        return (null == map || map.isEmpty());
    }
    
    /**
     * true if array is null or len is 0
     */
    public static boolean isEmpty(long[] array)
    {
        return (null == array || array.length == 0);
    }
    
    /**
     * true if array is null or len is 0
     */
    public static boolean isEmpty(int[] array)
    {
        return (null == array || array.length == 0);
    }
    
    /**
     * true if array is null or len is 0
     */
    public static boolean isEmpty(byte[] array)
    {
        return (null == array || array.length == 0);
    }
    
    /**
     * split list, null if the range is invalid
     */
    public static <T> List<T> subList(List<T> data, int fromIndex, int toIndex)
    {
        List<T> rt = null;
        if (null != data && fromIndex >= 0 && toIndex >= fromIndex && toIndex <= data.size())
        {
            rt = data.subList(fromIndex, toIndex);
        }
        
        return rt;
        
    }
}
