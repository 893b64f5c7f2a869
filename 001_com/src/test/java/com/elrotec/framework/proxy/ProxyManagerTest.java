/*
 * Checks how ProxyManager picks a proxy activity class from an intent's component: it looks the
 * named class up through the static class finder, then walks its superclasses to a plug-in base
 * class. The nested plug-in screens give the cases: a direct subclass, a subclass of a subclass, a
 * class with no plug-in base, a name that cannot be loaded and an intent with no component.
 */
package com.elrotec.framework.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;

import com.elrotec.framework.extend.support.BasePluginFragmentActivity;
import com.elrotec.framework.extend.support.ProxyFragmentActivity;
import com.elrotec.framework.foundation.BasePluginActivity;
import com.elrotec.framework.foundation.PluginClassFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyManagerTest {

    public static class PluginScreen extends BasePluginActivity {
    }

    public static class PluginFragmentScreen extends BasePluginFragmentActivity {
    }

    /**
     * No proxy is registered for this class itself, so it can only be resolved through its
     * parent's base.
     */
    public static class PluginFragmentScreenChild extends PluginFragmentScreen {
    }

    private static Intent to(Class<?> target) {
        return new Intent().setComponent(new ComponentName("com.huawei.android.cmpak", target.getName()));
    }

    @Test
    public void eachPluginActivityBaseGetsItsProxyThroughItsAncestors() {
        // The lookup goes through the test's own class loader, so the nested classes above can be
        // found by name.
        ProxyManager.classFinder = new PluginClassFinder(getClass().getClassLoader());
        ProxyManager manager = ProxyManager.getInstance();
        assertEquals(ProxyActivity.class, manager.getProxyClass(to(PluginScreen.class)));
        assertEquals(ProxyFragmentActivity.class, manager.getProxyClass(to(PluginFragmentScreenChild.class)));
        assertNull("no plug-in base, no proxy", manager.getProxyClass(to(String.class)));
        // A class that cannot be loaded gives null, not an exception.
        assertNull("no such class", manager.getProxyClass(new Intent().setComponent(new ComponentName("p", "no.Such"))));
        assertNull("no component", manager.getProxyClass(new Intent("some.action")));
    }
}
