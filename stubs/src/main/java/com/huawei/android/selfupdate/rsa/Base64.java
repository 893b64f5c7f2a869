package com.huawei.android.selfupdate.rsa;

/**
 * Stand-in for the self-update SDK's Base64 encoder (standard alphabet, with padding).
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] encodeBase64(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static String encodeBase64String(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
