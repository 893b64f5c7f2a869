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
            def = Integer.parseInt(data);
        }
        catch (Exception e)
        {
        }
        return def;
    }
    
    public static int parseInt(String data)
    {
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
    public static byte[] xor(String str1, String str2)
    {
        if (StringUtil.isEmpty(str1) || StringUtil.isEmpty(str2) || str1.length() != str2.length())
            return new byte[0];
        
        char[] t1 = str1.toCharArray();
        char[] t2 = str2.toCharArray();
        int len = str1.length();
        byte[] bt = new byte[t1.length];
        
        for (int i = 0; i < len; ++i)
        {
            bt[i] = (byte) (t1[i] ^ t2[i]);
        }
        
        return bt;
    }
    
}
