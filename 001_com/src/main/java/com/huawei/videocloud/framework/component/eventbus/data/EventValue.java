/*
 * Optional payload of an EventMessage: a code, a message text and an arbitrary object, each null
 * unless set. Setters return this so calls chain, as in new
 * EventValue().setEventCode(c).setObj(o).
 */
package com.huawei.videocloud.framework.component.eventbus.data;

public class EventValue {
    //事件消息返回码
    private String eventCode;
    //事件消息msg
    private String eventMsg;
    //事件消息对象
    private Object obj;

    public String getEventCode() {
        return eventCode;
    }

    public EventValue setEventCode(String eventCode) {
        this.eventCode = eventCode;
        return this;
    }

    public String getEventMsg() {
        return eventMsg;
    }

    public EventValue setEventMsg(String eventMsg) {
        this.eventMsg = eventMsg;
        return this;
    }

    public Object getObj() {
        return obj;
    }

    public EventValue setObj(Object obj) {
        this.obj = obj;
        return this;
    }
}
