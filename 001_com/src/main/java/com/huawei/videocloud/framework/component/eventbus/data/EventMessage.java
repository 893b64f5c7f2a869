/*
 * Pairs a type string that names the event with an optional EventValue payload. setValue returns
 * this, so a message can be built and posted in one expression.
 */
package com.huawei.videocloud.framework.component.eventbus.data;

public class EventMessage {
    private String type;
    private EventValue value;

    public EventMessage(String type) {
        this.type = type;
    }

    public EventMessage setValue(EventValue value){
        this.value = value;
        return this;
    }

    public String getType() {
        return type;
    }

    public EventValue getValue() {
        return value;
    }
}
