/*
 * Sixth pooled proxy service, pushed before ProxyService1 through ProxyService5, so lent after
 * them.
 */
package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyServiceBase;

public class ProxyService6 extends ProxyServiceBase
{
}
