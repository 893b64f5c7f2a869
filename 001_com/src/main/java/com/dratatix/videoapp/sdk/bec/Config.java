/*
 * Cookie file path, set by CommunicationJNI.createCookieFile and read by HTTPCommunication.config.
 */
package com.dratatix.videoapp.sdk.bec;

public class Config {
    public static String COOKIE_FILE;

    static {
        Config.COOKIE_FILE = "";
    }
}
