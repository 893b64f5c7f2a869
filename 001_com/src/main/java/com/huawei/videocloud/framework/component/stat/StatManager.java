package com.huawei.videocloud.framework.component.stat;

import com.google.gson.Gson;
import com.huawei.videocloud.framework.component.stat.events.BaseEvent;
import com.elrotec.framework.plugable.Logger;

/**
 * Receives the statistics events of the app. No statistics service is part of the app (nothing
 * implements IstatLogic), so each event is recorded in the log, with its fields and the user it
 * belongs to.
 */
public final class StatManager {
    private static final String TAG = "StatManager";

    private static final StatManager INSTANCE = new StatManager();

    private final Gson gson = new Gson();

    /**
     * The signed-in user, set from the config; null while nobody is signed in.
     */
    private volatile String uid;

    private StatManager() {

    }

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * May be called from any thread; the event is read at once and may be reused afterwards.
     */
    public void sendEvent(BaseEvent event) {
        Logger.i(TAG, "event " + event.getEventName() + ", uid " + uid + ": " + gson.toJson(event));
    }
}
