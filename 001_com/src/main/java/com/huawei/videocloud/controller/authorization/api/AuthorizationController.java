package com.huawei.videocloud.controller.authorization.api;

import com.huawei.videocloud.controller.TaskCanceller;

/**
 * 权限控制器
 */
public interface AuthorizationController extends TaskCanceller
{

}
