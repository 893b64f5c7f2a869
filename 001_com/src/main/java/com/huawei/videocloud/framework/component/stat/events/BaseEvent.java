package com.huawei.videocloud.framework.component.stat.events;

/**
 * A statistics event. Besides the fields of its subclass, each event carries a table name: the
 * main thing it is about, such as a content id.
 */
public abstract class BaseEvent {

    private String tableName;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * The name the event is reported under.
     */
    public abstract String getEventName();
}
