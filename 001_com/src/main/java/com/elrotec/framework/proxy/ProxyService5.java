/*
 * Fifth pooled proxy service; adds no behavior beyond ProxyServiceBase.
 */
package com.elrotec.framework.proxy;

import com.elrotec.framework.foundation.ProxyServiceBase;

public class ProxyService5 extends ProxyServiceBase
{
}
