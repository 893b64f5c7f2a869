/*
 * Second pooled proxy service, registered only if ProxyService1 loads before it.
 */
package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyServiceBase;

public class ProxyService2 extends ProxyServiceBase
{
}
