/*
 * Concrete BaseEventBus with no added behaviour, used both for the common bus and for named buses.
 */
package com.huawei.videocloud.framework.component.eventbus;

public class CommonEventBus extends BaseEventBus {

    public CommonEventBus() {

    }
}
