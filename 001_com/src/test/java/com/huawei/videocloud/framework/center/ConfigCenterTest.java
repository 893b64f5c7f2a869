/*
 * Checks that ConfigCenter gates each key by the keys a registered consumer declared. Only a
 * consumer that listed the key as writable can set it, and only one that listed it as readable
 * gets a value back. Readers are told of each value that is accepted. Refused writes, from the
 * wrong consumer or with the wrong type, leave both the value and the change list as they were.
 */
package com.huawei.videocloud.framework.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {

    /**
     * Test consumer with fixed readable and writable key lists that logs each change as
     * "key=value"; it ignores the fetcher.
     */
    private static final class Consumer implements IConfigConsumer {
        final String[] readable;
        final String[] writable;
        final List<String> changes = new ArrayList<String>();

        Consumer(String[] readable, String[] writable) {
            this.readable = readable;
            this.writable = writable;
        }

        public String[] registerReadableConfig() {
            return readable;
        }

        public String[] registerWritableConfig() {
            return writable;
        }

        public void setConfigFetcher(IConfigFetcher fetcher) {
        }

        public void onConfigChange(String configKey, Object configValue) {
            changes.add(configKey + "=" + configValue);
        }
    }

    @Test
    public void readsAndWritesNeedTheKeysPermissionAndReadersHearAcceptedChanges() {
        ConfigCenter center = new ConfigCenter();
        Consumer writer = new Consumer(new String[0], new String[] {"cfg_use_https_switch"});
        Consumer reader = new Consumer(new String[] {"cfg_use_https_switch"}, new String[0]);
        center.registerConsumer(writer);
        center.registerConsumer(reader);

        center.set("cfg_use_https_switch", "1", writer);
        assertEquals("1", center.get("cfg_use_https_switch", reader));
        assertNull("the writer may not read it", center.get("cfg_use_https_switch", writer));
        assertEquals("[cfg_use_https_switch=1]", reader.changes.toString());

        center.set("cfg_use_https_switch", "0", reader);
        assertEquals("a reader may not write", "1", center.get("cfg_use_https_switch", reader));

        // An Integer is refused where the key holds Strings, so the reader still sees "1" and only
        // one change is logged.
        center.set("cfg_use_https_switch", 2, writer);
        assertEquals("a string item refuses other types", "1", center.get("cfg_use_https_switch", reader));
        assertEquals("refused values are not announced", 1, reader.changes.size());

        // Declares the key readable but is never registered, so the center gives it nothing.
        Consumer stranger = new Consumer(new String[] {"cfg_use_https_switch"}, new String[0]);
        assertNull("an unregistered consumer reads nothing", center.get("cfg_use_https_switch", stranger));
    }
}
