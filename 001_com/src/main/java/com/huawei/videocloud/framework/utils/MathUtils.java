/*
 * Lenient number parsing that returns a caller-supplied default instead of throwing, plus an
 * equal-length XOR of two strings into bytes.
 */
package com.huawei.videocloud.framework.utils;

import com.elrotec.framework.utils.StringUtil;

/**
 * math utility
 * 
 */
public final class MathUtils
{
    private MathUtils()
    {
        
    }
    
    public static int parseInt(String data, int def)
    {
        try
        {
            // def is replaced only when parsing succeeds, so parseInt("12a", 5) returns 5 and a
            // null input also returns the default.
            def = Integer.parseInt(data);
        }
        catch (Exception e)
        {
        }
        return def;
    }
    
    public static int parseInt(String data)
    {
        // Integer.MIN_VALUE serves as the failure sentinel, so a caller cannot tell it apart from
        // a real "-2147483648".
        return parseInt(data, Integer.MIN_VALUE);
    }
    
    public static long parseLong(String data, long def)
    {
        try
        {
            def = Long.parseLong(data);
        }
        catch (Exception e)
        {
        }
        return def;
    }
    
    public static double parseDouble(String data, double def)
    {
        try
        {
            def = Double.parseDouble(data);
        }
        catch (Exception e)
        {
        }
        return def;
    }
    
    /**
     * 异或加密
     * 
     * @return byte[]
     */
    public static byte[] xor(String data, String key)
    {
        // Null, empty or unequal-length inputs give an empty array.
        if (StringUtil.isEmpty(data) || StringUtil.isEmpty(key) || data.length() != key.length())
            return new byte[0];
        
        char[] dataChars = data.toCharArray();
        char[] keyChars = key.toCharArray();
        int len = data.length();
        byte[] bt = new byte[dataChars.length];
        
        for (int i = 0; i < len; ++i)
        {
            // Only the low 8 bits of each XOR are kept, for example 'A' (65) ^ 'B' (66) = 3.
            bt[i] = (byte) (dataChars[i] ^ keyChars[i]);
        }
        
        return bt;
    }
    
}
