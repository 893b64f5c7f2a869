/*
 * Builds Base64-encoded digests. One is an HMAC-SHA256 of a message under a given secret. The
 * other is a SHA-256 password digest mixed with a creation time and the app secret. APPKEY and
 * APPSECRET are read from ConfigCenterWrapper once, when the class is initialised, so later
 * configuration changes are not seen.
 */
package com.huawei.videocloud.sdk;

import com.huawei.android.selfupdate.rsa.Base64;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil{
    private static final String TAG = "SignUtil";
    /**
     * The value is cast to String during class initialisation, so a non-String configuration value
     * fails the whole class load.
     */
    public static final String APPKEY = (String)ConfigCenterWrapper.getInstance().get(
            "cfg_AppKey");

    public static final String APPSECRET = (String)ConfigCenterWrapper.getInstance().get(
            "cfg_AppSecret");
    //message：需要计算摘要的消息；secret:HMAC密钥。返回Base64编码的摘要，出错时返回空串
    public static String hmac_sha256(String message, String secret) {
        Mac hmac = null;
        String hash = "";
        try {
            hmac = Mac.getInstance("HmacSHA256");
            // Both the secret and the message are converted with getBytes(), which uses the
            // platform default charset, so the verifying side must use the same one.
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            hmac.init(secretKey);
            hash = Base64.encodeBase64String(hmac.doFinal(message.getBytes()));
        } catch (Exception e) {
            System.out.println("Error");
        }
        return hash;
    }

    public static byte[] sha_256(String password,String _createTime,String appsecret) {
        byte[] msgDigest = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The parts are joined with no separator, in a fixed order. For example, "abc", "123"
            // and "s" produce "abc123s"; swapping the order changes the digest.
            String rawContent = password + _createTime + appsecret;
            msgDigest = digest.digest(rawContent.getBytes());//计算SHA256摘要
        } catch (NoSuchAlgorithmException e) {
            // If SHA-256 is unavailable, null is returned.
            e.printStackTrace();
        }

        return msgDigest;
    }

    public static String buildPasswordDigest(String password, String _createTime) {
        byte[] encoded = sha_256(password,_createTime, APPSECRET);
        String result = new String(Base64.encodeBase64(encoded));
        // Only the creation time is logged, not the password or the digest.
        Logger.d(TAG, "buildPasswordDigest->createTime="+_createTime);

        return result;
    }
}
