/*
 * Sends requests through sender classes found by reflection. Subclasses fill senderMapping in
 * registerSenders, keyed by the simple class name of a request type. doSend looks up the request's
 * simple class name and builds the sender through a public constructor taking (that request class,
 * IVideoHttpCallback). It then invokes the sender's no-argument send method.
 */
package com.huawei.videocloud.framework.pluginbase.server;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.ReflectionUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 所有发送器管理的基类
 */
public abstract class SenderManager {
    /**
     * debug tag
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 发送机映射
     */
    protected HashMap<String, Class> senderMapping;

    public SenderManager() {
        // The map has to exist before registerSenders runs, because that call is made from this
        // constructor, before the subclass's field initialisers.
        senderMapping = new HashMap<String, Class>();
        registerSenders();
    }

    /**
     * 注册发送器
     */
    protected abstract void registerSenders();

    protected void doSend(BaseVideoRequest request, IVideoHttpCallback callback) {
        // Lookup is by simple name only, so request classes with the same simple name in different
        // packages share one entry, and a subclass of a registered request does not match.
        Class senderClz = senderMapping.get(request.getClass().getSimpleName());
        if (senderClz == null) {
            Logger.w(TAG, "Not found sender for request: " + request.getClass().getSimpleName());
            return;
        }

        Class[] types = {request.getClass(), IVideoHttpCallback.class};
        Object[] objs = {request, callback};
        try {
            Logger.d(TAG, "Try create sender: " + senderClz.getSimpleName());
            // getConstructor matches the request's exact runtime class, so a sender whose
            // constructor declares a supertype parameter is not found and lands in the
            // NoSuchMethodException branch.
            Constructor ctor = senderClz.getConstructor(types);
            Object obj = ctor.newInstance(objs);

            Class[] typesSend = {};
            Object[] objsSend = {};
            Method method = ReflectionUtil.getDeclaredMethod(senderClz, "send", typesSend);
            method.setAccessible(true);
            method.invoke(obj, objsSend);
            Logger.d(TAG, "Finish do send with sender: " + senderClz.getSimpleName());
        } catch (NoSuchMethodException e) {
            Logger.d(TAG, "Create sender failed: " + senderClz.getSimpleName());
        } catch (InvocationTargetException e) {
            Logger.d(TAG, "Invoke sender method failed: " + senderClz.getSimpleName());
        } catch (InstantiationException e) {
            Logger.d(TAG, "Exception found, instantiation drop: " + senderClz.getSimpleName());
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "Exception found, illegal access: " + senderClz.getSimpleName());
        }
    }
}
