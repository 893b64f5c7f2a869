package com.huawei.videocloud.framework.pluginbase.logic;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers logic messages to every registered Handler (screens, views, push), each on its own
 * thread. A handler that registers keeps receiving until it unregisters; registering twice does
 * not deliver twice.
 */
public final class HandlerManager {
    private static final HandlerManager INSTANCE = new HandlerManager();

    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    private HandlerManager() {
    }

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public void register(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unRegister(Handler handler) {
        handlers.remove(handler);
    }

    public void sendMessage(int what, Object obj) {
        sendMessageDelayed(what, obj, 0);
    }

    public void sendEmptyMessage(int what) {
        sendMessageDelayed(what, null, 0);
    }

    public void sendEmptyMessageDelayed(int what, int delayMillis) {
        sendMessageDelayed(what, null, delayMillis);
    }

    public void sendMessageDelayed(int what, Object obj, int delayMillis) {
        for (Handler handler : handlers) {
            handler.sendMessageDelayed(Message.obtain(handler, what, obj), delayMillis);
        }
    }
}
