package com.huawei.videocloud.framework.center;

/**
 * Description: config consumer interface
 */
public interface IConfigConsumer {
    
    /**
     * get the readable config keys
     * 
     * @return config keys
     */
    public String[] registerReadableConfig();
    
    /**
     * get the writable config keys
     * 
     * @return config keys
     */
    public String[] registerWritableConfig();
    
    /**
     * set the ConfigFetcher
     */
    public void setConfigFetcher(IConfigFetcher fetcher);
    
    /**
     * on config changed
     */
    public void onConfigChange(String configKey, Object configValue);
}
