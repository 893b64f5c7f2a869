package com.elrotec.plugable.api.ability.store;

/**
 * Key-value store kept in the shared preferences file named by spName, so values survive a
 * restart.
 * <p>
 * Missing keys read as for IServiceStoreMem: null, false, or the MIN_VALUE of the type.
 */
public interface IServiceStoreSP {

    void put(String spName, String key, String value);

    void put(String spName, String key, int value);

    void put(String spName, String key, long value);

    void put(String spName, String key, double value);

    void put(String spName, String key, float value);

    void put(String spName, String key, boolean value);

    boolean contains(String spName, String key);

    String getString(String spName, String key);

    int getInt(String spName, String key);

    long getLong(String spName, String key);

    double getDouble(String spName, String key);

    float getFloat(String spName, String key);

    boolean getBoolean(String spName, String key);

    /**
     * Removes every key of the named file.
     */
    void clear(String spName);
}
