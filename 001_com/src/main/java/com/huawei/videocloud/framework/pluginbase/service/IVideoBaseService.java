package com.huawei.videocloud.framework.pluginbase.service;

import com.huawei.videocloud.framework.center.IConfigConsumer;

/**
 * videoBase服务接口
 */
public interface IVideoBaseService extends IConfigConsumer {
    /**
     * 添加属性
     * 
     * @param propertyName 字段名
     * @param propertyValue 字段值
     */
    void addProperty(String propertyName, Object propertyValue);

}
