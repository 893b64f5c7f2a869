/*
 * Charset helpers that check charset names and convert between Strings and UTF-8 bytes.
 * Unsupported or illegal names fall back to UTF-8. Encoding failures give an empty array, and
 * decoding failures give null.
 */
package com.huawei.videocloud.framework.utils;

import com.elrotec.framework.plugable.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * charset utility
 * 
 */
public final class CharsetUtils
{
    private static final String TAG = "<CharsetUtils>";
    
    public static final String UTF_8 = "UTF-8";
    
    public static final String ISO_8859_1 = "ISO-8859-1";
    
    public static final String GBK = "GBK";
    
    public static final String UNICODE_BIG_UNMARKED = "UnicodeBigUnmarked";
    
    public static final String US_ASCII = "US-ASCII";
    
    private CharsetUtils()
    {
    }
    
    /**
     * return the formated charset name, set as default if not support
     * 
     * @param charset
     * @return
     */
    public static String getFormatedCharsetName(String charset)
    {
        // An unsupported name is swapped for UTF-8, so "FOO" yields "UTF-8" and "GBK" is returned
        // as is on a runtime that supports it.
        return isSupportedCharset(charset) ? charset : getSystemCharsetName();
    }
    
    public static String getSystemCharsetName()
    {
        return UTF_8;
    }
    
    /**
     * check if a charset supportted
     * 
     * @param charset <code>String</code>
     * @return boolean
     */
    public static boolean isSupportedCharset(String charset)
    {
        boolean result = false;
        
        if (null != charset)
        {
            try
            {
                // Charset.isSupported throws on a malformed name; the catch below turns that into
                // false.
                result = Charset.isSupported(charset);
            }
            catch (Exception e)
            {
                result = false;
            }
        }
        
        return result;
    }
    
    public static byte[] stringToBytes(String info)
    {
        byte[] encoded;
        if (null == info)
        {
            // A null string encodes to an empty array, not null.
            encoded = new byte[0];
        }
        else
        {
            try
            {
                encoded = info.getBytes(UTF_8);
            }
            catch (UnsupportedEncodingException e)
            {
                Logger.e(TAG, "convert string to bytes failed.", e);
                encoded = new byte[0];
            }
        }
        return encoded;
    }
    
    public static String bytesToString(byte[] encoded)
    {
        // Stays null when the input is null or decoding throws, so callers must handle a null
        // result.
        String info = null;
        if (null != encoded)
        {
            try
            {
                info = new String(encoded, UTF_8);
            }
            catch (UnsupportedEncodingException e)
            {
                Logger.e(TAG, "convert string to bytes failed.", e);
            }
        }
        return info;
    }
    
}
