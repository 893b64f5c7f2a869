package com.elrotec.framework.extend.support;

/**
 * @description: Activity to support plugin fragment
 */
public class ProxyFragmentActivity extends ProxyFragmentActivityBase {}
