/*
 * Checks reads and writes of shared config values for registered consumers. registerConsumer
 * stores each consumer's readable and writable keys in a PermissionParser, subscribes the consumer
 * to its readable keys, and then gives it this object as its fetcher. get and set check read (type
 * 0) or write (type 1) permission before going to the ConfigHolder. A write that the holder stores
 * is pushed to every consumer subscribed to that key.
 */
package com.huawei.videocloud.framework.center;

import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: Config Center<br>
 */
public class ConfigCenter implements IConfigFetcher {
    private static final String TAG = "ConfigCenter";

    /**
     * Keyed by consumer instance. A consumer that is not in this map fails every permission check,
     * so get returns null and set does nothing until registerConsumer has run for it.
     */
    private Map<IConfigConsumer, PermissionParser> permissions = new HashMap<>();

    private Map<String, List<IConfigConsumer>> observers = new HashMap<>();

    private ConfigHolder holder = new ConfigHolder("VCConfigCenter");

    /**
     * register a config consumer
     * @param consumer config consumer instance
     */
    public void registerConsumer(IConfigConsumer consumer) {
        if (consumer == null) {
            Logger.w(TAG, "consumer is null, return!");
            return;
        }
        // Registering the same consumer again replaces its permissions but adds it to each key's
        // observer list again, so it is then notified once per registration.
        permissions.put(consumer, new PermissionParser(consumer.registerReadableConfig(),
                consumer.registerWritableConfig()));
        registerObserver(consumer, consumer.registerReadableConfig());
        // This runs last, so permissions and subscriptions are already in place if the consumer
        // calls get straight away.
        consumer.setConfigFetcher(this);
    }

    @Override
    public Object get(String key, IConfigConsumer consumer) {
        // permission type 0: read
        if (!checkPermission(key, consumer, 0)) {
            return null;
        }
        return holder.getConfig(key);
    }

    @Override
    public void set(String key, Object value, IConfigConsumer consumer) {
        // permission type 1: write
        if (!checkPermission(key, consumer, 1)) {
            return;
        }
        if (value == null) {
            Logger.e(TAG, "value is null, return;");
            return;
        }
        // The text 'null' is only logged; it is still stored.
        if ("null".equals(value)) {
            Logger.e(TAG, "value is 'null'.");
        }
        // Observers hear only of writes the holder stored. An unregistered key or a wrong value
        // type returns false, and then nothing is notified.
        if (holder.setConfig(key, value)) {
            notifyObserver(key, value);
        }
    }

    private boolean checkPermission(String key, IConfigConsumer consumer, int permissionType) {
        PermissionParser parser = permissions.get(consumer);
        if (parser == null) {
            Logger.w(TAG, "No permission found for config: " + key
                    + ", permission type: " + permissionType);
            return false;
        }
        if (!parser.permit(key, permissionType)) {
            Logger.w(TAG, "Permission check failed for config: " + key
                    + ", permission type: " + permissionType);
            return false;
        }
        return true;
    }

    private void registerObserver(IConfigConsumer consumer, String[] readableConfig) {
        for (String config : readableConfig) {
            List<IConfigConsumer> consumers = observers.get(config);
            if (consumers == null) {
                consumers = new ArrayList<>();
                observers.put(config, consumers);
            }
            consumers.add(consumer);
        }
    }

    private void notifyObserver(String key, Object value) {
        List<IConfigConsumer> consumers = observers.get(key);
        if (consumers == null) {
            return;
        }
        Logger.d(TAG, "Begin to notify value change for config: " + key);
        // The writer is notified as well if it also listed this key as readable.
        for (IConfigConsumer consumer : consumers) {
            consumer.onConfigChange(key, value);
        }
    }

}
