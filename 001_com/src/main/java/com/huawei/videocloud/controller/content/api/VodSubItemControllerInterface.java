/*
 * Adds no members; everything comes from the inherited TaskCanceller interface.
 */
package com.huawei.videocloud.controller.content.api;

import com.huawei.videocloud.controller.TaskCanceller;

public interface VodSubItemControllerInterface extends TaskCanceller {
    
}
