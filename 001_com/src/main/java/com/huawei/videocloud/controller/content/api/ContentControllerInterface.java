/*
 * Empty interface with no members; it adds nothing beyond a type name.
 */
package com.huawei.videocloud.controller.content.api;

public interface ContentControllerInterface {
    
}
