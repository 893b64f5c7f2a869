/*
 * Declares one operation for cancelling all tasks a controller holds.
 */
package com.huawei.videocloud.controller;

public interface TaskCanceller
{
    void cancelAllTask();
}
