/*
 * Wraps a single MemService reference given to the constructor and stores nothing else.
 */
package com.huawei.videocloud.controller.content.impl;

import com.huawei.videocloud.sdk.MemService;

final class MemServiceHolder
{
    MemService memService;
    
    MemServiceHolder(MemService memService)
    {
        this.memService = memService;
    }
    
}
