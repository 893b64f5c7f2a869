/*
 * Exposes the base library's digest, encoding and cipher functions as instance methods of a shared
 * object. Each method passes its arguments straight to the matching BaseJNI native method and
 * returns that result unchanged. None of them works until BaseJNI.loadLibrary has returned 0, for
 * example through LibraryManager.loadBaseLibraries.
 */
package com.dratatix.videoapp.sdk.base;

import com.dratatix.videoapp.sdk.base.Engine.BaseJNI;

public class VideoAPP {
    // singleton facade over the native base library
    private static VideoAPP instance;

    static {
        VideoAPP.instance = null;
    }

    /**
     * Creates the instance on the first call; synchronized so that concurrent first calls share
     * one object.
     */
    public static synchronized VideoAPP getInstance() {
        if (VideoAPP.instance == null) {
            VideoAPP.instance = new VideoAPP();
        }
        return VideoAPP.instance;
    }

    public int getCrc32Digest(String input, int length) {
        return BaseJNI.getCrc32Digest(input, length);
    }

    public String getMd5Digest(String input) {
        return BaseJNI.getMd5Digest(input);
    }

    public String getMd5HmacDigest(String key, String input) {
        return BaseJNI.getMd5HmacDigest(key, input);
    }

    public String getSha1Digest(String input) {
        return BaseJNI.getSha1Digest(input);
    }

    public String getSha1HmacDigest(String key, String input) {
        return BaseJNI.getSha1HmacDigest(key, input);
    }

    public String getSha256Digest(String input) {
        return BaseJNI.getSha256Digest(input);
    }

    public String getSha256HmacDigest(String key, String input) {
        return BaseJNI.getSha256HmacDigest(key, input);
    }

    public String base16Encode(String input) {
        return BaseJNI.base16Encode(input);
    }

    public String base16Decode(String input) {
        return BaseJNI.base16Decode(input);
    }

    public String base32Encode(String input) {
        return BaseJNI.base32Encode(input);
    }

    public String base32Decode(String input) {
        return BaseJNI.base32Decode(input);
    }

    public String base64Encode(String input) {
        return BaseJNI.base64Encode(input);
    }

    public String base64Decode(String input) {
        return BaseJNI.base64Decode(input);
    }

    /**
     * mode, key, input and iv go to the native cipher unchanged; no checks on them are made in
     * Java.
     */
    public String desEncrypt(int mode, String key, String input, String iv) {
        return BaseJNI.desEncrypt(mode, key, input, iv);
    }

    public String desDecrypt(int mode, String key, String input, String iv) {
        return BaseJNI.desDecrypt(mode, key, input, iv);
    }

    /**
     * Takes the same argument order as desEncrypt: mode, key, input, iv.
     */
    public String aesEncrypt(int bitMode, String key, String input, String iv) {
        return BaseJNI.aesEncrypt(bitMode, key, input, iv);
    }

    public String aesDecrypt(int bitModel, String key, String input, String iv) {
        return BaseJNI.aesDecrypt(bitModel, key, input, iv);
    }

    /**
     * Unlike the other methods, this one returns raw bytes instead of a string.
     */
    public byte[] getPBKDF2Digest(String key, byte[] input) {
        return BaseJNI.getPBKDF2Digest(key, input);
    }
}
