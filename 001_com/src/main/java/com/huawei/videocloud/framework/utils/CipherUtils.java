package com.huawei.videocloud.framework.utils;

import android.util.Base64;

import com.elrotec.framework.plugable.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption helper.
 * The encrypted result holds the IV in hex form (its first 32 characters) followed by
 * the Base64 encoded cipher text; decrypt splits it again when no IV is given.
 */
public class CipherUtils {

	private static final String TAG = "CipherUtils";
    /**
     * Convert the string's bytes to upper-case hex form.
     * @param source The string source.
     * @return The hex string.
     */
    private static String getHexString(final String source) 
    {
    	String ret;
    	
    	if(source == null || source.length() == 0)
    	{
    		ret = source;
    	}
    	else
    	{
    		StringBuilder sb = new StringBuilder();
    		byte[] buf = source.getBytes();
    		for(byte b : buf)
    		{
    			sb.append(String.format("%x", b&0xff));
    		}
    		
    		ret = sb.toString().toUpperCase();
    	}
    	
    	return ret;
    }

    /**
     * Convert the hex string to origin string.
     * @param hexString The hex string source.
     * @return The origin string.
     */
    private static String hexStringToString(String hexString) 
    {
    	String res = null;
    	if( hexString == null )
    	{
    		return null;
    	}
    	
    	hexString = hexString.replace(" ", "");
    	byte[] result = new byte[hexString.length() / 2];
    	
    	for (int i = 0; i < result.length; i++) 
    	{
    		int mHigh = 2 * i;
    		int mLow = 2 * i + 2;
    		result[i] = (byte) (Integer.parseInt(hexString.substring(mHigh, mLow), 16) & 0xFF);
    	}
    	
    	try 
    	{
    		res = new String(result, "UTF-8");
    	}
    	catch (Exception e) 
    	{
    		Logger.e(TAG, "hexStringToString exception, return null");
    		res = null;
    	}
    	
    	return res;
    }
    
    /**
     * Generate the IV value. 
     * @return The vector IV string.
     */
    private static String randomIv()
    {
    	String uuid = UUID.randomUUID().toString();        	
    	return uuid.substring(0, 16);
    }
    
    /**
     * Encrypto interface, using AES algorithm.
     * @param input Original data.
     * @param key The encryption key.
     * @param initVector The iv value text.
     * @return The encrypted data.
     */
    public static String encrypt(final String input, final String key, final String initVector) 
    {
    	String ret = null;
    	if( !isNullOrEmpty(input) && !isNullOrEmpty(key) )
    	{
    		String iv = initVector;
            if(isNullOrEmpty(iv))
            {
            	iv = randomIv();
            }
            
			try 
			{
				byte[] keyBytes = key.getBytes("UTF-8");
				SecretKeySpec skeyspec = new SecretKeySpec(keyBytes, "AES");
	            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	            
	            cipher.init(Cipher.ENCRYPT_MODE, skeyspec, new IvParameterSpec(iv.getBytes()));
	            byte[] encrypted = cipher.doFinal(input.getBytes());
	            String dataStr = Base64.encodeToString(encrypted, Base64.NO_WRAP);
	            
	            ret = getHexString(iv) + dataStr;
			} 
			catch (Exception e) 
			{
				ret = null;
				Logger.e(TAG, "encrypt exception");
			} 
    	}
    	else
    	{
    		Logger.e(TAG, "encrypt data or key is null");
    	}
    	
        return ret;
    }

    /**
     * Decrypt interface, using AES algorithm.
     * @param encData The encrypted data.
     * @param key The encryption key
     * @param iv The iv value text.
     * @return The original data.
     */
    public static String decrypt(String encData, final String key, final String iv) 
    {
    	String ret = null;

    	if( !isNullOrEmpty(encData) && !isNullOrEmpty(key) )
    	{
    		String initVector = iv;
    		if(isNullOrEmpty(initVector))
    		{
    			initVector = encData.substring(0, 32);
    			encData = encData.substring(32);
    		}
    		
            initVector = hexStringToString(initVector);
            
			try 
			{
				byte[] keyBytes = key.getBytes("UTF-8");
				SecretKeySpec skeyspec = new SecretKeySpec(keyBytes, "AES");
	            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	            cipher.init(Cipher.DECRYPT_MODE, skeyspec, new IvParameterSpec(initVector.getBytes()));
	            byte[] original = cipher.doFinal(Base64.decode(encData, Base64.NO_WRAP));
	            
	            ret = new String(original, "UTF-8");
			} 
			catch (Exception e) 
			{
				ret = null;
				Logger.e(TAG, "decrypt exception");
			} 
    	}
    	else
    	{
    		Logger.e(TAG, "decrypt key or data is null");
    	} 
    	
        return ret;
    }
    
    private static boolean isNullOrEmpty(String input) 
    {
        return (input == null || input.length() == 0);
    }
    
    public static String generateKey(String deviceCode)
    {
    	String ret = null;
    	if( isNullOrEmpty(deviceCode) )
    	{
    		Logger.e(TAG, "generateKey's source is null.");
    	}
    	else
    	{
    		try 
    		{
    			MessageDigest digest = MessageDigest.getInstance("SHA-256");
    			byte[] bytes = digest.digest(deviceCode.getBytes());
    			
    			StringBuilder sb = new StringBuilder(32);
    			for(byte b : bytes) 
    			{
    				String hexString = Integer.toHexString(b & 0xFF);
    				if (hexString.length() < 2)
    				{
    					sb.append('0');
    				}
    				
    				sb.append(hexString);
    			}
    			
    			String key = sb.toString();
    			
    			key = key.substring(0, 16);
    			
    			ret = key.toUpperCase(Locale.US);
    		}
    		catch (NoSuchAlgorithmException e) 
    		{
    			Logger.e(TAG, "generateKey exception");
    		}
    		
    		
    	}
    	
    	return ret;
    }
}
