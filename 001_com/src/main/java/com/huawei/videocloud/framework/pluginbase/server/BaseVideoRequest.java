/*
 * Numbers each new request from a shared static counter, so ids start at 1; transient keeps the id
 * out of serialized form.
 */
package com.huawei.videocloud.framework.pluginbase.server;

/**
 * 简单封装请求类
 * 
 */
public class BaseVideoRequest {
    /**
     * 请求ID的种子
     */
    static int baseId = 0;

    /**
     * requestId
     */
    private transient int requestId = ++baseId;

    /**
     * @return the requestId
     */
    public int getRequestId() {
        return requestId;
    }
}
