/*
 * Derives a 16-byte AES key by XOR-folding strings together, and encrypts or decrypts text with
 * AES in CBC mode using a text format that begins with "CBC_". aesEncrypt draws a fresh random
 * 16-byte IV and writes "CBC_", then the IV as 32 hex characters, then the ciphertext as hex.
 * aesDecryptCBC splits that same layout back apart using CBC_LENGTH and IV_LENGTH. The two hex
 * helpers convert between bytes and uppercase text with two characters per byte.
 */
package com.huawei.videocloud.ability.util;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES128
{
    private static final int AES128_KEY_BITES_LENGTH = 16;

    /**
     * Counted in hex characters, not bytes: the 16 IV bytes take two characters each, so 32.
     */
    private static final int IV_LENGTH = 32;

    /**
     * Length of the "CBC_" prefix that aesDecryptCBC skips before reading the IV.
     */
    private static final int CBC_LENGTH = 4;

    private static final String TAG = "AES128";

    /**
     * Writes each byte as two uppercase hex digits. Masking with 0xFF makes a negative byte
     * positive, so -1 becomes "FF", and a single-digit result is zero-padded, so 0x0A becomes
     * "0A".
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
     * Reads two characters per byte, so "0AFF" gives {0x0A, (byte) 0xFF}. A trailing odd character
     * is dropped, a non-hex character throws NumberFormatException, and an empty string returns
     * null.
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
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * Always returns 16 bytes, whatever the input lengths. The reversed model bytes are XORed into
     * the slots in rotation, so byte 17 lands in slot 1, and then the bytes of imei followed by
     * accessToken are folded in the same way, using the platform default charset.
     */
    public static byte[] createPasswd(String model, String imei, String accessToken) {
        String ivString = new StringBuilder(model).reverse().toString(); // 反转字符串
        String seed = imei + accessToken;

        byte[] goKey = new byte[16]; // 16 = 128位
        for (int i = 0; i < 16; i++) {
            goKey[i] = 0x00;
        }
        byte[] bytes = ivString.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            goKey[i % 16] = (byte) (goKey[i % 16] ^ bytes[i]);
        }
        bytes = seed.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            goKey[i % 16] = (byte) (goKey[i % 16] ^ bytes[i]);
        }
        return  goKey;
    }

    /**
     * Null or empty content is returned unchanged, and any cipher failure returns null. Because
     * each call uses a new random IV, encrypting the same text twice gives different output.
     */
    public static String aesEncrypt(byte[] passwd, String content)
    {
        if ((content == null) || ("".equals(content)))
        {
            return content;
        }
        Key key = new SecretKeySpec(passwd, "AES");
        SecureRandom secr = new SecureRandom();
        byte[] iv = new byte[AES128_KEY_BITES_LENGTH];
        secr.nextBytes(iv);

        byte[] result;
        try
        {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
            result = cipher.doFinal(content.getBytes());
        } catch (Exception e)
        {
        	DebugLog.printException(TAG, e);
            return null;
        }

        // For example, 5 bytes of content pad to one 16-byte block, giving 4 + 32 + 32 = 68
        // characters in all.
        return "CBC_" + parseByte2HexStr(iv) + parseByte2HexStr(result);
    }

    /**
     * Returns null when the "CBC_" prefix is missing, when the text is shorter than 36 characters,
     * when nothing follows the IV, or when decryption fails. A null content throws, because its
     * length is read before any check.
     */
    public static String aesDecryptCBC(byte[] passwd, String content)
    {
        String result = null;
        if ((content.length() >= CBC_LENGTH + IV_LENGTH)
            && (content.startsWith("CBC_")))
        {
            String iv = content.substring(CBC_LENGTH, CBC_LENGTH + IV_LENGTH);
            byte[] ivParameter = parseHexStr2Byte(iv);

            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivParameter);
            String realContent = content.substring(CBC_LENGTH + IV_LENGTH);
            byte[] contentBytes = parseHexStr2Byte(realContent);
            Key key = new SecretKeySpec(passwd, "AES");

            try
            {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
                // An empty ciphertext part makes parseHexStr2Byte return null, and this check then
                // leaves the result null.
                if (contentBytes != null)
                {
                    byte[] b = cipher.doFinal(contentBytes);
                    result = new String(b);
                } 
            }
            catch (Exception e)
            {
            	DebugLog.printException(TAG, e);
            }

        }
        return result;
    }

}
