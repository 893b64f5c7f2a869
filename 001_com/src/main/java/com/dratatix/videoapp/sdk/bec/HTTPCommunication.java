/*
 * Shared HTTP client facade. config stores the timeout and certificate flag and initializes the
 * native session; get and post then send requests with those stored settings until destroy calls
 * the native teardown.
 */
package com.dratatix.videoapp.sdk.bec;

import com.dratatix.videoapp.sdk.bec.Engine.CommunicationJNI;
import com.dratatix.videoapp.sdk.bec.Engine.HTTPResp;

public class HTTPCommunication {
    private int timeout;
    private boolean verifyCert;
    private static HTTPCommunication instance;

    static {
        HTTPCommunication.instance = null;
    }

    private HTTPResp sendRequest(int timeout, boolean verifyCert, String m, String url) {
        return CommunicationJNI.httpCall(timeout, verifyCert, m, url);
    }

    public static synchronized HTTPCommunication getInstance() {
        if (HTTPCommunication.instance == null) {
            HTTPCommunication.instance = new HTTPCommunication();
        }
        return HTTPCommunication.instance;
    }

    /**
     * Needs CommunicationJNI.loadLibrary to run first, so that Config.COOKIE_FILE holds the cookie
     * path. A null verifyCert throws NullPointerException when unboxed. Returns the status from
     * httpInit.
     */
    public int config(String baseUrl, int timeout, Boolean verifyCert) {
        this.timeout = timeout;
        this.verifyCert = verifyCert;
        return CommunicationJNI.httpInit(baseUrl, Config.COOKIE_FILE, "OTT-Android");
    }

    public HTTPResp post(String m, String url) {
        return this.sendRequest(this.timeout, this.verifyCert, m, url);
    }

    /**
     * Makes the same native call as post; both pass m and url unchanged.
     */
    public HTTPResp get(String m, String url) {
        return this.sendRequest(this.timeout, this.verifyCert, m, url);
    }

    public int download(String url, String localFilePath) {
        return CommunicationJNI.httpDownload(url, localFilePath);
    }

    public void destroy() {
        CommunicationJNI.httpDestroy();
    }
}
