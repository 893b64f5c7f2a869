package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

/**
 * Base of a plug-in component (activity, service) that a proxy component hosts. The component is
 * a Context whose base is its proxy, so context calls go to the proxy.
 *
 * @param <T> type of the hosting proxy
 */
public class BasePluginComponent<T extends Context> extends ContextWrapper {

    /**
     * The proxy hosting this component; set before its first lifecycle call.
     */
    protected T proxyComponent;

    /**
     * Extras of the intent that started the proxy.
     */
    protected Bundle extras;

    public BasePluginComponent() {
        super(null);
    }

    public void setProxy(T proxy) {
        this.proxyComponent = proxy;
    }

    /**
     * Sets the context that context calls go to; it can be set once.
     */
    public void setBaseContext(Context base) {
        attachBaseContext(base);
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
