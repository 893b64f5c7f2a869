/*
 * A lazily created singleton that owns a background HandlerThread and posts each analytics event
 * to it as a message with code 3. The event type and text ride in the message's data Bundle. The
 * handler thread reads them while holding the same class lock that getInstance uses.
 */
package com.huawei.videocloud.logic.impl.player.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.videocloud.ui.App;
import com.elrotec.framework.plugable.Logger;

/**
 * passes analytics events to a background handler thread
 */
public class HiAnalyticsUtil {
    /**
     * Handle
     */
    private Handler handler = null;

    /**
     * appContext
     */
    private static Context appContext = null;

    /**
     * instance
     */
    private static HiAnalyticsUtil instance = null;

    private HiAnalyticsUtil() {
        // start() must come before getLooper(), which returns null for a thread that is not alive.
        // After start it waits until the looper exists.
        HandlerThread handlerThread = new HandlerThread("HiAnalytics");
        handlerThread.start();
        this.handler = new AnalyticsHandler(handlerThread.getLooper());
        // The context is static but is set only here, so it is written once per process through
        // the singleton.
        appContext = App.getContext();
    }

    public static HiAnalyticsUtil getInstance() {
        // Locking on the class makes the null check and the creation one step, so concurrent
        // callers share one instance and only one thread is started.
        synchronized (HiAnalyticsUtil.class) {
            if (instance == null) {
                instance = new HiAnalyticsUtil();
            }
            return instance;
        }
    }

    /**
     * 
     * @param eventType event type
     * @param args event message
     */
    public final void onEvent(String eventType, String args) {
        if (handler == null) {
            Logger.d("HiAnalyticsUtil", "mHandler is null, return");
            return;
        }
        // Events with null text are dropped, while a null event type is still posted.
        if (args == null) {
            Logger.d("HiAnalyticsUtil", "onEvent: args is null");
            return;
        }
        // Code 3 is the only case that handleMessage acts on, so the two must stay in step.
        Message msg = handler.obtainMessage(3);

        // getData() creates an empty Bundle when none is attached, so it is normally non-null
        // here.
        Bundle bundle = msg.getData();
        if (bundle != null) {
            bundle.putString("eventtype", eventType);
            bundle.putString("eventmsg", args);
        }
        handler.sendMessage(msg);
    }

    private final static class AnalyticsHandler extends Handler {
        public AnalyticsHandler(Looper looper) {
            super(looper);
        }
        @Override
        public final void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            String eventMsg = null;
            String eventType = null;
            switch (msg.what) {
            case 3:
                // This takes the same monitor as getInstance, so reading an event can briefly
                // block instance lookup on other threads.
                synchronized (HiAnalyticsUtil.class) {
                    // the event values are read but not sent anywhere
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        eventType = bundle.getString("eventtype");
                        eventMsg = bundle.getString("eventmsg");
                    }
                }
                break;
            default:
                break;
            }
        }
    }
}
