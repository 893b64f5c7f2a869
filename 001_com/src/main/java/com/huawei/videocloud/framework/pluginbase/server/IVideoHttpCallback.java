package com.huawei.videocloud.framework.pluginbase.server;

/**
 * HTTP调用回调接口
 */
public interface IVideoHttpCallback {
    /**
     * 异步方法回调，不具体指定错误类型，由用户自己察查返回值里面的resultStatus字段
     * 
     * @param response 返回结果
     */
    void onResult(BaseVideoResponse response);
}
