/*
 * Pooled proxy service; ProxyManager's probe starts at this number, so it is found first.
 */
package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyServiceBase;

public class ProxyService1 extends ProxyServiceBase
{
}
