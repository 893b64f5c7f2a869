/*
 * Process-wide singleton that chooses which bus a caller uses: the shared common bus from
 * EventBusType, or one bus per custom name kept in a map. Buses never see each other's events,
 * since each owns its own EventBus.
 */
package com.huawei.videocloud.framework.component.eventbus;

import java.util.HashMap;
import java.util.Map;

public final class EventBusFactory {
    private Map<String, BaseEventBus> customEventBusMap = new HashMap<>();
    private static EventBusFactory instance;


    static{
        instance = new EventBusFactory();
    }

    private EventBusFactory() {

    }

    public static EventBusFactory getInstance() {
        return instance;
    }

    public final BaseEventBus getCommon() {
        return EventBusType.common.getValue();
    }

    public final BaseEventBus getPrivate(EventBusType type) {
        // A null type falls back to the common bus.
        return type == null ? this.getCommon() : type.getValue();
    }

    public final BaseEventBus getCustom(String typeName) {
        if (typeName == null) {
            // A null name also maps to the common bus.
            return this.getCommon();
        } else {
            // Locking the map makes the get-then-put atomic, so two threads asking for the same
            // new name receive the same bus.
            synchronized(this.customEventBusMap) {
                BaseEventBus commonEventBus = this.customEventBusMap.get(typeName);
                if (commonEventBus == null) {
                    commonEventBus = new CommonEventBus();
                    this.customEventBusMap.put(typeName, commonEventBus);
                }

                return commonEventBus;
            }
        }
    }


}
