/*
 * Adds no members of its own and only inherits what TaskCanceller declares.
 */
package com.huawei.videocloud.controller.content.api;

import com.huawei.videocloud.controller.TaskCanceller;

public interface SearchControllerInterface extends TaskCanceller {
    
}
