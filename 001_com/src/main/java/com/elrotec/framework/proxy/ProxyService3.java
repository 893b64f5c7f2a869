/*
 * Third pooled proxy service; the numbered probe reaches it after ProxyService1 and ProxyService2.
 */
package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyServiceBase;

public class ProxyService3 extends ProxyServiceBase
{
}
