/*
 * One process-wide instance holds three service objects, created eagerly and returned by plain
 * getters, so every caller shares the same memory map and the same SP store. init must run before
 * any SP store call; until then each SP call throws IllegalStateException. Both stores read values
 * back as Object and convert them through the shared asX helpers. These turn a missing key or a
 * value of another type into null, false or MIN_VALUE. The HTTP service works only on the
 * platform's installed response cache.
 */
package com.elrotec.plugable.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.HttpResponseCache;
import android.util.Log;

import com.elrotec.plugable.api.ability.http.IServiceHttp;
import com.elrotec.plugable.api.ability.store.IServiceStoreMem;
import com.elrotec.plugable.api.ability.store.IServiceStoreSP;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives out the ability services (memory store, shared-preferences store, HTTP). They are not
 * plug-in services and are not looked up through the framework.
 * <p>
 * The memory store works at once. The shared-preferences store needs the application context,
 * which init gives it; the framework calls init when it starts.
 */
public class AbilityServiceFactory {

    /**
     * Used only by the warning that HttpAbility logs.
     */
    private static final String TAG = "AbilityServiceFactory";

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final AbilityServiceFactory instance = new AbilityServiceFactory();

    private final MemStore memStore = new MemStore();

    private final SPStore spStore = new SPStore();

    private final HttpAbility httpAbility = new HttpAbility();

    private AbilityServiceFactory() {
    }

    public static AbilityServiceFactory getInstance() {
        return instance;
    }

    /**
     * Hands the application context to the services that need one.
     *
     * @param context any context of the app; its application context is kept
     */
    public void init(Context context) {
        // Falls back to the given context when getApplicationContext returns null; a later init
        // replaces the stored context.
        spStore.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public IServiceStoreMem getMemStoreService() {
        return memStore;
    }

    public IServiceStoreSP getSPStoreService() {
        return spStore;
    }

    public IServiceHttp getHttpService() {
        return httpAbility;
    }

    /**
     * Only an actual String comes back; any other type, such as an int stored with put, reads as
     * null.
     */
    private static String asString(Object value) {
        return value instanceof String ? (String) value : null;
    }

    /**
     * Any Number is narrowed by intValue, so a stored long 5000000000 reads as 705032704. A
     * missing key gives Integer.MIN_VALUE, which looks the same as a stored MIN_VALUE; contains
     * tells the two apart.
     */
    private static int asInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.MIN_VALUE;
    }

    private static long asLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.MIN_VALUE;
    }

    /**
     * A missing or non-numeric value gives Float.MIN_VALUE, the smallest positive float (1.4E-45).
     */
    private static float asFloat(Object value) {
        return value instanceof Number ? ((Number) value).floatValue() : Float.MIN_VALUE;
    }

    /**
     * Shared preferences hold no double, so the SP store keeps one as its string form; numbers
     * and such strings are both read here.
     */
    private static double asDouble(Object value) {
        // From the memory store a double arrives as a Double; from the SP store it arrives as
        // text, so a put of 2.5 stores "2.5", which parses back to 2.5. Unparseable text gives
        // Double.MIN_VALUE.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return Double.MIN_VALUE;
            }
        }
        return Double.MIN_VALUE;
    }

    private static boolean asBoolean(Object value) {
        // A missing key, null or any non-Boolean reads as false, the same as a stored false.
        return value instanceof Boolean && (Boolean) value;
    }

    /**
     * Memory store: one map for the whole process, shared by every caller.
     */
    private static class MemStore implements IServiceStoreMem {

        /**
         * Guarded by this MemStore's lock. Every typed put goes through the synchronized Object
         * put, and every getter goes through getObj; the conversion runs after the lock is
         * released.
         */
        private final Map<String, Object> values = new HashMap<String, Object>();

        @Override
        public void put(String key, String value) {
            // The cast selects the Object overload; without it the call would resolve to this same
            // method and recurse.
            put(key, (Object) value);
        }

        @Override
        public void put(String key, int value) {
            // Boxed to Integer, so getLong and getDouble on this key still work through Number;
            // put(key, 5) then getLong gives 5L.
            put(key, (Object) value);
        }

        @Override
        public void put(String key, long value) {
            put(key, (Object) value);
        }

        @Override
        public void put(String key, double value) {
            put(key, (Object) value);
        }

        @Override
        public void put(String key, float value) {
            put(key, (Object) value);
        }

        @Override
        public void put(String key, boolean value) {
            put(key, (Object) value);
        }

        @Override
        public synchronized void put(String key, Object value) {
            // A null value is stored as a key with no value: contains is then true while getString
            // and getObj return null.
            values.put(key, value);
        }

        @Override
        public synchronized boolean contains(String key) {
            return values.containsKey(key);
        }

        @Override
        public String getString(String key) {
            return asString(getObj(key));
        }

        @Override
        public int getInt(String key) {
            return asInt(getObj(key));
        }

        @Override
        public long getLong(String key) {
            return asLong(getObj(key));
        }

        @Override
        public double getDouble(String key) {
            return asDouble(getObj(key));
        }

        @Override
        public float getFloat(String key) {
            return asFloat(getObj(key));
        }

        @Override
        public boolean getBoolean(String key) {
            return asBoolean(getObj(key));
        }

        @Override
        public synchronized Object getObj(String key) {
            return values.get(key);
        }

        @Override
        public synchronized void clear() {
            values.clear();
        }
    }

    /**
     * Shared-preferences store: one preferences file per spName, in private mode.
     */
    private static class SPStore implements IServiceStoreSP {

        /**
         * Set only by init; null until init has run.
         */
        private Context context;

        private SharedPreferences prefs(String spName) {
            if (context == null) {
                throw new IllegalStateException("AbilityServiceFactory.init has not been called");
            }
            // The context is asked for the named file on every call; this class keeps no reference
            // to it.
            return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }

        private Object get(String spName, String key) {
            // getAll gives the value with the type it was stored as, so the asX conversions work
            // as in the memory store; an int stored here reads through getLong.
            return prefs(spName).getAll().get(key);
        }

        @Override
        public void put(String spName, String key, String value) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read that follows already sees the value.
            prefs(spName).edit().putString(key, value).apply();
        }

        @Override
        public void put(String spName, String key, int value) {
            prefs(spName).edit().putInt(key, value).apply();
        }

        @Override
        public void put(String spName, String key, long value) {
            prefs(spName).edit().putLong(key, value).apply();
        }

        @Override
        public void put(String spName, String key, double value) {
            // Stored as its string form, so getString on this key returns text such as "2.5", and
            // contains is true.
            prefs(spName).edit().putString(key, String.valueOf(value)).apply();
        }

        @Override
        public void put(String spName, String key, float value) {
            prefs(spName).edit().putFloat(key, value).apply();
        }

        @Override
        public void put(String spName, String key, boolean value) {
            prefs(spName).edit().putBoolean(key, value).apply();
        }

        @Override
        public boolean contains(String spName, String key) {
            return prefs(spName).contains(key);
        }

        @Override
        public String getString(String spName, String key) {
            return asString(get(spName, key));
        }

        @Override
        public int getInt(String spName, String key) {
            return asInt(get(spName, key));
        }

        @Override
        public long getLong(String spName, String key) {
            return asLong(get(spName, key));
        }

        @Override
        public double getDouble(String spName, String key) {
            return asDouble(get(spName, key));
        }

        @Override
        public float getFloat(String spName, String key) {
            return asFloat(get(spName, key));
        }

        @Override
        public boolean getBoolean(String spName, String key) {
            return asBoolean(get(spName, key));
        }

        @Override
        public void clear(String spName) {
            // Clears only the named file; other spName files keep their keys.
            prefs(spName).edit().clear().apply();
        }
    }

    /**
     * HTTP ability. The cache it clears is the platform response cache that HttpURLConnection
     * uses, when one is installed.
     */
    private static class HttpAbility implements IServiceHttp {

        @Override
        public void clearHttpCache() {
            HttpResponseCache cache = HttpResponseCache.getInstalled();
            // With no cache installed there is nothing to clear.
            if (cache == null) {
                return;
            }
            try {
                // delete also uninstalls the cache, so later responses are no longer cached.
                cache.delete();
            } catch (IOException e) {
                // The failure is only logged; the caller is not told that the clear failed.
                Log.w(TAG, "Clear http cache failed", e);
            }
        }
    }
}
