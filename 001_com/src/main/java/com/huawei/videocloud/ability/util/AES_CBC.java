/*
 * Static AES-CBC helpers that take the key and IV bytes from the caller. One pair of methods uses
 * PKCS7Padding with Base64 text and is what CommonLibUtil calls; the other pair uses NoPadding on
 * raw bytes. The string encryptors trim their input and zero-fill it to a whole number of 16-byte
 * blocks. The string decryptors trim their output, which also removes that zero fill, because
 * String.trim strips characters at or below U+0020. Every failure is thrown to the caller.
 */
package com.huawei.videocloud.ability.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES_CBC
{

	/**
	 * The zero fill happens before PKCS7, so padding then adds one more full block. For example,
	 * 20 trimmed bytes are filled to 32 and come out as 48 cipher bytes. Base64.DEFAULT inserts
	 * line breaks into the result.
	 */
	public static String encryptBase64(String content, byte[] key,
			byte[] paramars) throws Exception
	{
		String result = null;
		Cipher cipher = null;
		int blocksize = 0;
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		IvParameterSpec iv = new IvParameterSpec(paramars);
		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		blocksize = cipher.getBlockSize();
		byte[] tobytes = content.trim().getBytes();
		int plaintextLen = tobytes.length;
		if (plaintextLen % blocksize != 0)
		{
			// For example, 20 % 16 = 4, so the length becomes 20 + 12 = 32.
			plaintextLen = plaintextLen + (blocksize - (plaintextLen % blocksize));
		}
		byte[] plaintext = new byte[plaintextLen];
		System.arraycopy(tobytes, 0, plaintext, 0, tobytes.length);
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
		byte[] asGX_cypters = cipher.doFinal(plaintext);
		result = Base64.encodeToString(asGX_cypters, Base64.DEFAULT);
		return result;
	}

	/**
	 * The cipher input is tobytes as passed in. PKCS7 makes it block-aligned, so the output is the
	 * input length rounded up to the next multiple of 16, plus a full extra block when the input
	 * is already aligned.
	 */
	public static String encryptBase64img(byte[] tobytes, byte[] key,byte[] paramars) throws Exception
	{
		String result = null;
		Cipher cipher = null;
		int blocksize = 0;
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		IvParameterSpec iv = new IvParameterSpec(paramars);
		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		blocksize = cipher.getBlockSize();
		int plaintextLen = tobytes.length;
		if (plaintextLen % blocksize != 0)
		{
			plaintextLen = plaintextLen + (blocksize - (plaintextLen % blocksize));
		}
		byte[] plaintext = new byte[plaintextLen];
		System.arraycopy(tobytes, 0, plaintext, 0, tobytes.length);
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
		byte[] asGX_cypters = cipher.doFinal(tobytes);
		result = Base64.encodeToString(asGX_cypters, Base64.DEFAULT);
		return result;
	}

	/**
	 * Reverses encryptBase64: it decodes the Base64, decrypts, removes the PKCS7 padding, and then
	 * trims away the zero fill along with any surrounding whitespace. The bytes are decoded with
	 * the default charset.
	 */
	public static String desEncryptBase64(String tobytes, byte[] key,byte[] paramars) throws Exception
	{
		Cipher cipher = null;
		byte[] oldbyte = null;
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		IvParameterSpec iv = new IvParameterSpec(paramars);
		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
		oldbyte = Base64.decode(tobytes, Base64.DEFAULT);
		byte[] plaintext = cipher.doFinal(oldbyte);
		String content2 = new String(plaintext);
		content2 = content2.trim();
		return content2;
	}

	/**
	 * Same steps as desEncryptBase64 but returns the raw bytes, so any zero fill added before
	 * encryption is still there.
	 */
	public static byte[] desEncryptBase64img(String tobytes, byte[] key,byte[] paramars) throws Exception
	{
		Cipher cipher = null;
		byte[] oldbyte = null;
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		IvParameterSpec iv = new IvParameterSpec(paramars);
		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
		oldbyte = Base64.decode(tobytes, Base64.DEFAULT);
		byte[] plaintext = cipher.doFinal(oldbyte);
		return plaintext;
	}

	/**
	 * With NoPadding the cipher accepts only whole blocks, so the zero fill below is required.
	 * Without it, doFinal throws IllegalBlockSizeException for any length that is not a multiple
	 * of 16.
	 */
	public static byte[] encrypt(String content, byte[] key, byte[] paramars)
			throws Exception
	{
		byte[] result = null;

		Cipher cipher = cipher = Cipher.getInstance("AES/CBC/NoPadding");

		int blocksize = cipher.getBlockSize();
		byte[] tobytes = content.trim().getBytes();
		int plaintextLen = tobytes.length;
		if (plaintextLen % blocksize != 0)
		{
			plaintextLen = plaintextLen + (blocksize - (plaintextLen % blocksize));
		}
		byte[] plaintext = new byte[plaintextLen];
		System.arraycopy(tobytes, 0, plaintext, 0, tobytes.length);

		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		IvParameterSpec iv = new IvParameterSpec(paramars);
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
		result = cipher.doFinal(plaintext);
		return result;
	}

	// ////////////////////////////解密算法//////////////////
	public static String desEncrypt(byte[] tobytes, byte[] key, byte[] paramars)
			throws Exception
	{
		// tobytes must be a whole number of 16-byte blocks because NoPadding is used. The trim
		// afterwards strips the zero fill that encrypt added.
		String content2 = null;
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		IvParameterSpec iv = new IvParameterSpec(paramars);
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
		byte[] plaintext = cipher.doFinal(tobytes);
		content2 = new String(plaintext);
		content2 = content2.trim();
		return content2;
	}
}
