/*
 * Checks that CustomizedConfig adds accepted values to list-type entries and skips others, while a
 * value-type entry is replaced only by a value of its own type.
 */
package com.elrotec.framework.config;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomizedConfigTest {

    @Test
    public void listRulesAppendCheckedElementsAndValueRulesReplace() {
        // The instance is shared across tests, so the list may already hold entries, and only its
        // last two are compared.
        CustomizedConfig config = CustomizedConfig.getInstance();
        config.setConfig(ConfigType.InterceptClass, "a.B");
        config.setConfig(ConfigType.InterceptClass, 42);
        config.setConfig(ConfigType.InterceptClass, "c.D");
        List<?> classes = (List<?>) config.getConfig(ConfigType.InterceptClass);
        assertEquals("[a.B, c.D]", classes.subList(classes.size() - 2, classes.size()).toString());
        assertEquals(-1, classes.indexOf(42));

        config.setConfig(ConfigType.RestartWhenActivityReinitialized, true);
        // Neither a String nor null replaces the stored true.
        config.setConfig(ConfigType.RestartWhenActivityReinitialized, "no");
        config.setConfig(ConfigType.RestartWhenActivityReinitialized, null);
        assertEquals(true, config.getConfig(ConfigType.RestartWhenActivityReinitialized));
        config.setConfig(ConfigType.RestartWhenActivityReinitialized, false);
        assertEquals(false, config.getConfig(ConfigType.RestartWhenActivityReinitialized));
    }
}
