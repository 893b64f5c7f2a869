/*
 * Holds one HTTP result: status code, response body and an optional redirect URL. The redirect URL
 * stays null when the two-argument constructor is used. All fields can be changed through setters.
 */
package com.dratatix.videoapp.sdk.bec.Engine;

public class HTTPResp {
    private int httpCode;
    private String resp;
    private String redirectURL;

    public String getRedirectURL() {
        return redirectURL;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }

    public HTTPResp(int httpCode, String resp) {
        this.httpCode = httpCode;
        this.resp = resp;
    }

    public HTTPResp(int httpCode, String resp, String redirectURL) {
        this.httpCode = httpCode;
        this.resp = resp;
        this.redirectURL = redirectURL;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getResp() {
        return resp;
    }

    public void setResp(String resp) {
        this.resp = resp;
    }
}
