/*
 * Holds one public, mutable string key, with no equals or hashCode override.
 */
package com.huawei.videocloud.adapter.database.entity;

public final class CacheKey  {

	public String key;   
}
