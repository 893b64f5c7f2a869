/*
 * Empty ProxyActivityBase subclass that ProxyManager loads by name as the proxy for
 * BasePluginActivity descendants.
 */
package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyActivityBase;

public class ProxyActivity extends ProxyActivityBase
{
}
