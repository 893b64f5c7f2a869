package com.huawei.videocloud.framework.center;

/**
 * Description: config fetcher interface<br>
 */
public interface IConfigFetcher {
    
    /**
     * get the value by config key
     */
    public Object get(String key, IConfigConsumer consumer);
    
    /**
     * set the value to a config key
     */
    public void set(String key, Object value, IConfigConsumer consumer);
}
