/*
 * Shared string constants for the fetcher subclasses: tags naming a cache or server data source,
 * and a divider string.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher;

/**
 * 基础数据获取类：base数据获取基类
 */
public class BaseDataFetcher
{
    public static final String DATA_FROM_CACHE = "FROM_CACHE";

    public static final String DATA_FROM_SERVER = "FROM_SERVER";

    public static final String DATA_DIVIDER = "@";
}
