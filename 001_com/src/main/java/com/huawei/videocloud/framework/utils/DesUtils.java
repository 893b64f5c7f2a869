/*
 * Builds an authenticator string by encrypting a "$"-joined identity record with Triple DES and
 * returning it as upper-case hex. The key comes straight from the PIN when type is null, or from
 * an MD5-derived hex prefix when type is "0002" or "2". Any other type yields null. The key is
 * fixed to 24 bytes before DESede/ECB/PKCS7Padding runs, so a provider offering that
 * transformation must be present.
 */
package com.huawei.videocloud.framework.utils;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DesUtils
{
    private static final String TAG = "DesUtils";
    
    /**
     * @param type
     *            加密类型
     * @param platUserID
     *            平台用户ID
     * @param physicalID
     *            物理设备ID
     * @param IMSI
     *            IMSI
     * @param IMEI
     *            IMEI
     * @param pin
     *            pin 密码
     * @throws GeneralSecurityException
     */
    public static String generateAuthenticator(String type, String platUserID, String physicalID, String IMSI,
            String IMEI, String pin) throws GeneralSecurityException
    {
        // The record is "$userID$physicalID$IMSI$IMEI$IMSI"; null arguments appear as the text
        // "null".
        String reversible = "$" + platUserID + "$" + physicalID + "$" + IMSI + "$" + IMEI + "$" + IMSI;
        byte[] key = null;
        if (type == null)
        {
            // pin must be non-null on both key paths, otherwise getBytes throws
            // NullPointerException.
            key = pin.getBytes();
        }
        else if ("0002".equals(type) || "2".equals(type))
        {
            key = toHuaweiMD5(pin).getBytes();
        }
        
        if (key != null)
        {
            // The random decimal prefix changes the output for identical inputs.
            String content = getRandaom() + reversible + "$Reserved$CTC";
            return byte2hex(desEncrypt(keyLengthInterception(key), content.getBytes()));
        }
        return null;
    }
    
    private static String toHuaweiMD5(String password)
    {
        if (password == null)
        {
            return null;
        }
        MessageDigest digest = null;
        try
        {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            Log.e("DesUtils", "NoSuchAlgorithmException = " + e.fillInStackTrace());
            return null;
        }
        digest.update(password.getBytes());
        // A fixed string is digested after the password, so the result differs from a plain MD5 of
        // the PIN.
        digest.update("99991231".getBytes());
        byte[] bytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(Integer.toHexString(b & 0xFF));
        return sb.substring(0, 8);
    }
    
    private static String getRandaom()
    {
        SecureRandom random = new SecureRandom();
        // The remainder lies between -9999999 and 9999999, so the prefix is 0 to 9999999 and has 1
        // to 7 digits.
        return String.valueOf(Math.abs(random.nextLong() % 10000000));
    }
    
    /**
     * @param key
     *            加密密钥 key byte[] DES加密数据
     * @param data
     *            需要加密的数据 data byte[] DES加密data
     * @throws GeneralSecurityException
     */
    private static byte[] desEncrypt(byte[] key, byte[] data) throws GeneralSecurityException
    {
        SecretKeySpec descKey = null;
        descKey = new SecretKeySpec(key, "DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, descKey);
        return cipher.doFinal(data);
    }
    
    /**
     * 密钥长度截取
     * 
     * @param key
     *            密钥字符串
     * @return byte[] 可用密钥数据
     */
    private static byte[] keyLengthInterception(byte[] key)
    {
        // Triple DES needs a 24-byte key; longer keys are truncated and shorter ones are padded
        // with zero bytes, so an 8-byte MD5-derived key fills bytes 0 to 7 and leaves 8 to 23 as
        // zero.
        byte[] bytes = new byte[24];
        int keyLength = key.length;
        if (keyLength >= bytes.length)
        {
            System.arraycopy(key, 0, bytes, 0, bytes.length);
        }
        else
        {
            System.arraycopy(key, 0, bytes, 0, keyLength);
        }
        return bytes;
    }
    
    public static String byte2hex(byte[] b)
    {
        StringBuilder hs = new StringBuilder();
        for (int n = 0; n < b.length; n++)
        {
            String stmp = Integer.toHexString(b[n] & 0xFF);
            // Pads single hex digits, so 0x0A becomes "0A" and each byte always adds two
            // characters.
            if (stmp.length() == 1)
            {
                hs.append('0').append(stmp);
            }
            else
            {
                hs.append(stmp);
            }
        }
        return hs.toString().toUpperCase(Locale.ENGLISH);
    }
    
}
