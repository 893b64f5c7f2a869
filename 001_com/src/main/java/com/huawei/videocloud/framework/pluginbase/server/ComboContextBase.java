package com.huawei.videocloud.framework.pluginbase.server;

import com.huawei.oss.statemachine.listener.StateMachineContext;
import com.elrotec.framework.plugable.Logger;

/**
 * 组合态的context
 */
public class ComboContextBase<C, V extends BaseVideoRequest, T extends BaseVideoResponse> extends StateMachineContext<String, String, C> {

    /**
     * Uses the runtime subclass name, so logs show the concrete context class.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 输入请求
     */
    protected V comboRequest;

    /**
     * 返回结果
     */
    protected T comboResponse;

    /**
     * Http Callback, Maybe null
     */
    private IVideoHttpCallback outerCallback;

    /**
     * Constructor for combo service
     * 
     * @param comboRequest combo request
     * @param comboResponse combo response
     * @param outerCallback out call back
     */
    public ComboContextBase(V comboRequest, T comboResponse, IVideoHttpCallback outerCallback) {
        this.outerCallback = outerCallback;
        this.comboRequest = comboRequest;
        this.comboResponse = comboResponse;
    }

    /**
     * Trigger out call back
     */
    void triggerCallback() {
        // With a null outer callback, finishing only skips the notification.
        if (outerCallback != null) {
            Logger.d(TAG, "Begin to trigger combo callback");
            // Delivers the same response instance given to the constructor, with whatever the
            // actions have filled into it.
            outerCallback.onResult(comboResponse);
        }
    }

    public V getComboRequest() {
        return comboRequest;
    }

    public T getComboResponse() {
        return comboResponse;
    }
}
