/*
 * Turns one HTTP result callback into success and failure paths that subclasses implement.
 * onResult reads the response status: HttpSuccess goes to onHttpSuccess, which still picks
 * postOnSuccess or postOnFailed by the server-success flag. HttpError and SocketError, and the
 * three internal statuses, all end in postOnFailed. Each path wraps the response in a new
 * ResultData that carries the invoker tag given at construction, so a subclass can tell which
 * caller a result belongs to.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fundation;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;
import com.elrotec.framework.plugable.Logger;

/**
 * 回调桥，将普通HTTP回调，分为两种回调，一种是返回成功，一种是返回错误
 */
public abstract class CallbackBridge implements IVideoHttpCallback {
    /**
     * Debug Tag.
     */
    private static final String TAG = "CallbackBridge";

    /**
     * Null when the bridge is built with the no-argument constructor; it is copied into every
     * ResultData this bridge creates.
     */
    private Object invokerTag = null;

    /**
     * constructor
     */
    public CallbackBridge() {
        this(null);
    }

    /**
     * constructor
     * 
     * @param invokerTag the invoker tag
     */
    protected CallbackBridge(Object invokerTag) {
        this.invokerTag = invokerTag;
    }

    @Override
    public void onResult(BaseVideoResponse response) {
        // A null response or a null status returns here without calling either post method, so the
        // subclass is never told about that result.
        if (response == null) {
            return;
        }

        BaseVideoResponse.HttpStatus status = response.getResultStatus();
        if (status == null) {
            return;
        }

        switch (status) {
        case HttpSuccess:
            onHttpSuccess(response);
            break;
        case HttpError:
        case SocketError:
            onHttpFailed(response);
            break;
        case IllegalInputParam:
        case InnerError:
        case UserCancel:
            onInnerFailed(response);
            break;
        default:
            break;
        }
    }

    /**
     * 对成功数据结果进行后续处理，由具体回调来实现
     *
     * @param result 返回结果数据对象
     */
    protected abstract void postOnSuccess(ResultData result);

    /**
     * 对失败数据结果进行后续处理，由具体回调来实现
     *
     * @param result 返回结果数据对象
     */
    protected abstract void postOnFailed(ResultData result);

    /**
     * 处理HTTP返回成功场景：按照服务端结果处理成功或者失败
     * 
     * @param response 返回结果
     */
    private void onHttpSuccess(BaseVideoResponse response) {
        Logger.d(TAG, "http request success: " + response.getRequestUrl() + "isServerSuccess:" + response.isServerSuccess());
        // An exception thrown by postOnSuccess or postOnFailed here is logged and swallowed, so it
        // does not leave onResult. The two failure paths below have no such guard, and their
        // exceptions reach the caller of onResult.
        try {
            // 封装返回结果，然后按照服务端结果分发成功/失败
            ResultData resultData = new ResultData();
            resultData.setInvokerTag(invokerTag);
            resultData.setData(response);
        
            if (response.isServerSuccess()) {
                postOnSuccess(resultData);
            } else {
                postOnFailed(resultData);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception occurs", e);
        }
    }

    /**
     * 处理HTTP返回错误场景
     * 
     * @param response 返回结果
     */
    private void onHttpFailed(BaseVideoResponse response) {
        Logger.w(TAG, "http request failed: " + response.getRequestUrl());

        ResultData resultData = new ResultData();
        resultData.setInvokerTag(invokerTag);
        resultData.setData(response);

        postOnFailed(resultData);
    }

    /**
     * 处理内部错误的场景
     * 
     * @param response 返回结果
     */
    private void onInnerFailed(BaseVideoResponse response) {

        Logger.w(TAG, "http request failed: " + response.getRequestUrl());
        ResultData resultData = new ResultData();
        resultData.setInvokerTag(invokerTag);
        resultData.setData(response);

        postOnFailed(resultData);
    }
}
