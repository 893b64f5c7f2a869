package com.huawei.videocloud.framework.pluginbase.logic.fundation;

/**
 * 结果数据与调用者标记的封装
 */
public class ResultData<T> {
    /**
     * CallbackBridge stores the whole BaseVideoResponse here. It stays null until setData runs,
     * and invokerTag stays null unless set.
     */
    T data;

    Object invokerTag = null;

    /**
     * @return the invokerTag
     */
    public Object getInvokerTag() {
        return invokerTag;
    }

    /**
     * @param invokerTag the invokerTag to set
     */
    public void setInvokerTag(Object invokerTag) {
        this.invokerTag = invokerTag;
    }

    /**
     * Sets the data
     * 
     * @param data the data
     */
    public void setData(T data) {
        this.data = data;
    }

    /**
     * Gets the data.
     * 
     * @return the data
     */
    public T getData() {
        return data;
    }

}
