/*
 * Callback that Subscriber invokes on the main thread for each EventMessage posted to its bus.
 */
package com.huawei.videocloud.framework.component.eventbus;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;

/**
 * 事件监听
 */

public interface IEventListener {

    void handlerMessage(EventMessage eventMessage);
}
