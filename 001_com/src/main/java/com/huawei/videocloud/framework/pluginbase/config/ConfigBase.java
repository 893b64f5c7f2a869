/*
 * Base for key-value configuration that keeps values in an in-memory store and, for the WithSP
 * methods, also in a named persistent store from AbilityServiceFactory. Plain put and get touch
 * memory only. WithSP writes go to both stores. WithSP reads check memory first, fall back to the
 * persistent store, and copy any value found back into memory. Objects are persisted as Gson JSON
 * and rebuilt into a caller-given class on read.
 */
package com.huawei.videocloud.framework.pluginbase.config;

import com.google.gson.Gson;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.ability.store.IServiceStoreMem;
import com.elrotec.plugable.api.ability.store.IServiceStoreSP;

public abstract class ConfigBase {
    private static final String CONFIG_SP_NAME = "CommonConfigSP";

    private String spName;

    private IServiceStoreMem storeMemService;

    private IServiceStoreSP storeSPService;

    /**
     * A null name falls back to CONFIG_SP_NAME, so every instance has a persistent store name.
     * Both store services are fetched once here and reused by all methods.
     */
    public ConfigBase(String spName) {
        this.spName = spName;

        if(this.spName == null){
            this.spName = CONFIG_SP_NAME;
        }

        storeMemService = AbilityServiceFactory.getInstance().getMemStoreService();
        storeSPService = AbilityServiceFactory.getInstance().getSPStoreService();
    }

    private String getSPName() {
        return spName;
    }

    //使用惯例，子类的key都会有自己类的前缀，所以这里不需要和xml的类一样了
    protected void put(String key, String object) {
        storeMemService.put(key, object);
    }

    protected void put(String key, int object) {
        storeMemService.put(key, object);
    }

    protected void put(String key, long object) {
        storeMemService.put(key, object);
    }

    protected void put(String key, double object) {
        storeMemService.put(key, object);
    }

    protected void put(String key, float object) {
        storeMemService.put(key, object);
    }

    protected void put(String key, boolean object) {
        storeMemService.put(key, object);
    }

    public void put(String key, Object object) {
        storeMemService.put(key, object);
    }

    /**
     * Checks only the memory store; containWithSP also sees keys that exist only in the persistent
     * store.
     */
    protected boolean contain(String key) {
        return storeMemService.contains(key);
    }

    protected boolean containWithSP(String key) {
        return storeMemService.contains(key)
                || storeSPService.contains(getSPName(), key);
    }

    public void putWithSP(String key, String object){
        storeMemService.put(key, object);
        storeSPService.put(getSPName(), key, object);
    }

    protected void putWithSP(String key, int object){
        storeMemService.put(key, object);
        storeSPService.put(getSPName(), key, object);
    }

    protected void putWithSP(String key, long object){
        storeMemService.put(key, object);
        storeSPService.put(getSPName(), key, object);
    }

    protected void putWithSP(String key, double object){
        storeMemService.put(key, object);
        storeSPService.put(getSPName(), key, object);
    }

    protected void putWithSP(String key, float object){
        storeMemService.put(key, object);
        storeSPService.put(getSPName(), key, object);
    }

    protected void putWithSP(String key, boolean object){
        storeMemService.put(key, object);
        storeSPService.put(getSPName(), key, object);
    }


    public void putObjWithSP(String key, Object object) {
        storeMemService.put(key, object);
        // Memory keeps the object itself, while the persistent store gets its JSON text, which
        // getObjWithSP parses back later.
        String objStr = new Gson().toJson(object);
        storeSPService.put(getSPName(), key, objStr);
    }

    public String getString(String key) {
        return storeMemService.getString(key);
    }

    protected int getInt(String key) {
        return storeMemService.getInt(key);
    }

    protected  long getLong(String key) {
        return storeMemService.getLong(key);
    }

    protected  double getDouble(String key) {
        return storeMemService.getDouble(key);
    }

    protected  float getFloat(String key) {
        return storeMemService.getFloat(key);
    }

    protected boolean getBoolean(String key) {
        return storeMemService.getBoolean(key);
    }

    public Object getObj(String key) {
        return storeMemService.getObj(key);
    }

    public String getStringWithSP(String key) {
        String value = storeMemService.getString(key);
        // Null from memory counts as a miss. A persisted value found here is cached in memory, so
        // the next read for the key skips the persistent store.
        if (value == null) {
            value = storeSPService.getString(getSPName(), key);
            if (value != null) {
                storeMemService.put(key, value);
            }
        }

        return value;
    }

    protected int getIntWithSP(String key) {
        int value = storeMemService.getInt(key);
        // Integer.MIN_VALUE is the miss marker for both stores. A stored value equal to it can't
        // be told apart from an absent key, so each call goes back to the persistent store for it.
        if (value == Integer.MIN_VALUE) {
            value = storeSPService.getInt(getSPName(), key);
            if (value != Integer.MIN_VALUE) {
                storeMemService.put(key, value);
            }
        }

        return value;
    }

    protected long getLongWithSP(String key) {
        long value = storeMemService.getLong(key);
        if (value == Long.MIN_VALUE) {
            value = storeSPService.getLong(getSPName(), key);
            if (value != Long.MIN_VALUE) {
                storeMemService.put(key, value);
            }
        }

        return value;
    }

    protected double getDoubleWithSP(String key) {
        double value = storeMemService.getDouble(key);
        // Same miss check as getIntWithSP. Here the marker is Double.MIN_VALUE, which is the
        // smallest positive double, not the most negative one.
        if (value == Double.MIN_VALUE) {
            value = storeSPService.getDouble(getSPName(), key);
            if (value != Double.MIN_VALUE) {
                storeMemService.put(key, value);
            }
        }

        return value;
    }

    protected float getFloatWithSP(String key) {
        float value = storeMemService.getFloat(key);
        if (value == Float.MIN_VALUE) {
            value = storeSPService.getFloat(getSPName(), key);
            if (value != Float.MIN_VALUE) {
                storeMemService.put(key, value);
            }
        }

        return value;
    }

    protected boolean getBooleanWithSP(String key) {
        // No boolean value is free to act as a marker, so presence is tested with contains
        // instead. A key missing from both stores yields false.
        boolean value = false;
        if (storeMemService.contains(key)) {
            value = storeMemService.getBoolean(key);
        } else if (storeSPService.contains(getSPName(), key)) {
            value = storeSPService.getBoolean(getSPName(), key);
            storeMemService.put(key, value);
        }

        return value;
    }

    public <T> T getObjWithSP(final String key, final Class<T> classOfT) {
        Object object = null;
        // 首先尝试从内存中获取
        if (storeMemService.contains(key)) {
            object = storeMemService.getObj(key);
            // A cached object whose class is not exactly classOfT, including a subclass, gives
            // null. The persistent store is not consulted in that case, because the key already
            // exists in memory.
            if (null != object && null != object.getClass() && !object.getClass().equals(classOfT)) {
                object = null;
            }
        } else if (storeSPService.contains(getSPName(), key)) {
            String objStr = storeSPService.getString(getSPName(), key);
            // The persisted JSON is parsed into classOfT and the result is cached. Later calls
            // with the same class return that same instance from memory.
            object = new Gson().fromJson(objStr, classOfT);
            storeMemService.put(key, object);
        }

        return (T) object;
    }

    /**
     * The memory clear takes no store name, whereas clearWithSP limits the persistent clear to
     * this instance's spName.
     */
    protected void clear() {
        storeMemService.clear();
    }

    protected void clearWithSP() {
        storeMemService.clear();
        storeSPService.clear(getSPName());
    }
}
