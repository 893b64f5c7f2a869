/*
 * Fourth pooled proxy service, picked up by ProxyManager's numbered class-name probe.
 */
package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyServiceBase;

public class ProxyService4 extends ProxyServiceBase
{
}
