/*
 * Holds the outcome of one HTTP call: a transport-level status, a separate server-success flag,
 * the URL, a cache flag, the HTTP code and headers. CallbackBridge reads the status first and
 * consults isServerSuccess only for HttpSuccess. So a response marked HttpSuccess still counts as
 * a failure unless setServerSuccess(true) was also called.
 */
package com.huawei.videocloud.framework.pluginbase.server;

import java.util.Map;

/**
 * 简单的HTTP回调封装
 * 
 */
public class BaseVideoResponse {

    protected HttpStatus resultStatus;

    protected boolean isServerSuccess;

    protected String requestUrl;

    protected boolean isCacheData;

    protected int httpCode;

    protected Map<String, String> httpHeader;

    public void setHttpHeader(Map<String, String> httpHeader) {
        this.httpHeader = httpHeader;
    }

    public HttpStatus getResultStatus() {
        return resultStatus;
    }

    public String getHeader(String key) {
        // Returns null both when no header map was set and when the key is not in the map.
        return this.httpHeader != null ? this.httpHeader.get(key) : null;
    }

    public void setResultStatus(HttpStatus resultStatus) {
        this.resultStatus = resultStatus;
    }

    public boolean isServerSuccess() {
        return isServerSuccess;
    }

    public void setServerSuccess(boolean isServerSuccess) {
        this.isServerSuccess = isServerSuccess;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public boolean isCacheData() {
        return isCacheData;
    }

    public void setCacheData(boolean isCacheData) {
        this.isCacheData = isCacheData;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    @Override
    public String toString() {
        // httpCode is not part of this string.
        return "BaseVideoResponse{" + "resultStatus=" + resultStatus + ", isServerSuccess=" + isServerSuccess + ", requestUrl='" + requestUrl + '\''
                + ", isCacheData=" + isCacheData + ", httpHeader=" + httpHeader + '}';
    }

    /**
     * HTTP返回的几种状态类型，如果服务端返回处理是正常的，表示HTTP成功（网络连接成功），服务端JSON返回是否成功是另外一个标记。
     * 这块只记录类型，不记录具体HTTP状态码
     */
    public static enum HttpStatus {
        /**
         * Only means the HTTP exchange itself worked; whether the server accepted the request is
         * kept apart in isServerSuccess.
         */
        HttpSuccess,

        HttpError,

        SocketError,

        IllegalInputParam,

        InnerError,

        UserCancel
    }
}
