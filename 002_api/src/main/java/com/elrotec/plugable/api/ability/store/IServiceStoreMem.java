package com.elrotec.plugable.api.ability.store;

/**
 * Key-value store kept in memory for the life of the process.
 * <p>
 * A missing key, or a value of another type, reads as null for getString and getObj, false for
 * getBoolean, and the MIN_VALUE of the type for the numeric getters.
 */
public interface IServiceStoreMem {

    void put(String key, String value);

    void put(String key, int value);

    void put(String key, long value);

    void put(String key, double value);

    void put(String key, float value);

    void put(String key, boolean value);

    void put(String key, Object value);

    boolean contains(String key);

    String getString(String key);

    int getInt(String key);

    long getLong(String key);

    double getDouble(String key);

    float getFloat(String key);

    boolean getBoolean(String key);

    Object getObj(String key);

    /**
     * Removes every key.
     */
    void clear();
}
