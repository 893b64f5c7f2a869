/*
 * The constant holds one bus created when the enum is initialised, so getValue returns the same
 * instance on every call.
 */
package com.huawei.videocloud.framework.component.eventbus;

public enum EventBusType {
    common(new CommonEventBus());

    private BaseEventBus eventBus;

    private EventBusType(BaseEventBus eventBus) {
        this.eventBus = eventBus;
    }

    public final BaseEventBus getValue() {
        return this.eventBus;
    }
}
