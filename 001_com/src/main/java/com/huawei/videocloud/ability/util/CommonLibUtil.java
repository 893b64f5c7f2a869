/*
 * Encrypts and decrypts strings with AES-CBC using a static key held in mSecretKey. setAESKey must
 * run first, as AesCryptUtils does; otherwise the key is null, SecretKeySpec throws, and the
 * method logs the error and returns null. The ciphertext format is 32 hex characters of random IV
 * followed by the Base64 output of AES_CBC.encryptBase64. generateKey separately produces random
 * 256-bit keys encoded as Base64.
 */
package com.huawei.videocloud.ability.util;

import android.os.Build;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class CommonLibUtil
{
	public static final String TAG = "CommonLibUtil";

	/**
	 * key size in bits
	 */
	public final static int K_S = 256;

	/**
	 * iv length
	 */
	public final static int IV_LENGTH = 32;

	/**
	 * aes key
	 */
	 private static byte[] mSecretKey;

	/**
	 * Any exception is logged and null is returned. On success the result is the IV in hex
	 * followed by Base64 text, which keeps the line breaks from Base64.DEFAULT.
	 */
	public static String encrypt(String content)
	{
	    String eStr = null;
		try
		{
			SecureRandom secr = new SecureRandom();
			byte[] ivParameter = new byte[IV_LENGTH / 2];
			secr.nextBytes(ivParameter);
			eStr = parseByte2HexStr(ivParameter)
					+ AES_CBC.encryptBase64(content, getAESKey(), ivParameter);
		}
		catch (NoSuchAlgorithmException e)
		{
			DebugLog.printException(TAG, e);
		}
		catch (NoSuchPaddingException e)
		{
			DebugLog.printException(TAG, e);
		}
		catch (InvalidKeyException e)
		{
			DebugLog.printException(TAG, e);
		}
		catch (IllegalBlockSizeException e)
		{
			DebugLog.printException(TAG, e);
		}
		catch (BadPaddingException e)
		{
			DebugLog.printException(TAG, e);
		}
		catch (Exception e)
		{
			DebugLog.printException("encrypt--Exception:", e);
		}
		return eStr;
	}

	public static String decrypt(String content)
	{
		String rerult = null;
		try
		{
			// Text shorter than 32 characters returns null without any attempt to decrypt. A null
			// content throws NullPointerException here, which the broad catch turns into a null
			// result.
			if (content.length() >= IV_LENGTH)
			{
				String server_iv = content.substring(0, IV_LENGTH);
				byte[] param = parseHexStr2Byte(server_iv);
				rerult = AES_CBC.desEncryptBase64(content.substring(IV_LENGTH),
						getAESKey(), param);
			}
		}
		catch (Exception e)
		{
			DebugLog.printException("decrypt---Exception:", e);
		}
		return rerult;
	}

	/**
	 * 获取AES密钥
	 */
	private static byte[] getAESKey()
	{
		return mSecretKey;
	}
	
	/**
	 * 设置AES密钥
	 */
	public static void setAESKey()
	{
	      // createPasswd always returns 16 bytes, so this is a 128-bit key despite K_S. It depends
	      // only on the constant and the device's model and OS release, so repeated calls on one
	      // device give the same key.
	      mSecretKey = AES128.createPasswd("OTT_HIMOVIE", Build.MODEL, "Android " + Build.VERSION.RELEASE);
	}

	/**
	 * 生成秘钥
	 * 
	 * @return base64编码
	 */
	public static String generateKey()
	{
		// Produces 32 random bytes and Base64-encodes them. It returns "" on failure and never
		// touches mSecretKey.
		try
		{
			SecureRandom secureRandom = new SecureRandom();
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(K_S, secureRandom);
			SecretKey rawKey = keyGenerator.generateKey();
			return Base64.encodeToString(rawKey.getEncoded(), Base64.DEFAULT);
		}
		catch (Exception e)
		{
			DebugLog.printException("generateKey---Exception:", e);
			return "";
		}
	}

	/**
	 * Same conversion as in AES128; here it writes the IV prefix that decrypt reads back.
	 */
	private static String parseByte2HexStr(byte[] buf)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buf.length; i++)
		{
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1)
			{
				hex = '0' + hex;
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * 将表示16进制值的字符串转换为byte数组. 和函数parseByte2HexStr()配套使用.
	 * 
	 * @param hexStr
	 *            一个由16进制组成的字符串. 如果字符串的长度为奇数, 最后一位被忽略.
	 */
	private static byte[] parseHexStr2Byte(String hexStr)
	{
		if (hexStr.length() <= 0)
		{
			return null;
		}
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < hexStr.length() / 2; i++)
		{
			int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
			int low = Integer
					.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}
}
