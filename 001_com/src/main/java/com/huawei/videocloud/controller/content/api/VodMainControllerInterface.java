/*
 * Holds only a nested enum with two filter modes: include and exclude.
 */
package com.huawei.videocloud.controller.content.api;

public interface VodMainControllerInterface {
    
    enum FilterType {
        INCLUDE, EXCLUDE
    }
}
