/*
 * Null-safe wrappers around CommonLibUtil that reset its shared key before every encrypt or
 * decrypt, so callers never need to call setAESKey themselves. A null input returns null.
 */
package com.huawei.videocloud.ability.util;

public class AesCryptUtils
{
   public static String encrypt(String str)
    {
        String encryptStr = null;
        if (null != str)
        {
            CommonLibUtil.setAESKey();
            encryptStr = CommonLibUtil.encrypt(str);
        }
        return encryptStr;
    }
    
    public static String decrypt(String encryptStr)
    {
        String str = null;
        if (null != encryptStr)
        {
            CommonLibUtil.setAESKey();
            str = CommonLibUtil.decrypt(encryptStr);
        }
        return str;
    }
}
