/*
 * Registry that maps each logic interface's class name to one implementation instance created by
 * reflection. The constructor runs the subclass's initLogicCenter first, so anything it registers
 * is initialised right after by initAllLogics. All map access goes through a single lock.
 */
package com.huawei.videocloud.framework.pluginbase.logic;

import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * logic center class
 *
 **/
public abstract class BaseLogicCenter {
    private static final String TAG = "BaseLogicCenter";

    private final Map<String, ILogicBase> interface2ImplMap = new HashMap<>();

    private final Object lock = new Object();

    /**
     * Both calls run inside the base constructor, before subclass field initialisers, so
     * initLogicCenter can't rely on subclass fields being set.
     */
    public BaseLogicCenter() {
        initLogicCenter();
        initAllLogics();
    }

    protected abstract void initLogicCenter();

    protected void initAllLogics() {
        synchronized (lock) {
            for (ILogicBase logic : interface2ImplMap.values()) {
                logic.init();
            }
        }
    }

    /**
     * register logic
     *
     * @param logicInterfaceClz logic interface
     * @param logicImplClz      logic implement
     */
    public void register(Class<? extends ILogicBase> logicInterfaceClz, Class<? extends BaseLogic> logicImplClz) {
        if (logicInterfaceClz == null || logicImplClz == null) {
            return;
        }

        String interfaceName = logicInterfaceClz.getName();
        synchronized (lock) {
            // A second register for the same interface is ignored and the first instance is kept;
            // unRegister must come first to replace it.
            if (!interface2ImplMap.containsKey(interfaceName)) {
                // first try constructor without parameter
                Object logicObj = tryConstructorV1(logicImplClz);
                // A null from a failed construction leaves the interface unregistered without any
                // error.
                if (logicObj != null && logicObj instanceof ILogicBase) {
                    interface2ImplMap.put(interfaceName, (ILogicBase) logicObj);
                }
            }
        }
    }

    protected void unRegister(Class<? extends ILogicBase> logicInterfaceClz) {
        if (logicInterfaceClz != null) {
            synchronized (lock) {
                interface2ImplMap.remove(logicInterfaceClz.getName());
            }
        }
    }

    /**
     * Returns null for a null class or for an interface that was never registered.
     */
    public ILogicBase getInstance(Class<? extends ILogicBase> logicInterfaceClz) {
        ILogicBase iLogicBase = null;
        if (logicInterfaceClz != null) {
            synchronized (lock) {
                iLogicBase = interface2ImplMap.get(logicInterfaceClz.getName());
            }
        }

        return iLogicBase;
    }

    /**
     * Needs an accessible no-argument constructor. An abstract class, a missing constructor or an
     * inaccessible one gives null with a debug log, not an exception.
     */
    private Object tryConstructorV1(Class logicImplClz) {
        try {
            Logger.d(TAG, "try constructor v1: " + logicImplClz.getName());
            return logicImplClz.newInstance();
        } catch (InstantiationException e) {
            Logger.d(TAG, "v1 negative, instantiation drop");
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "v1 negative, illegal access");
        }

        return null;
    }

}
