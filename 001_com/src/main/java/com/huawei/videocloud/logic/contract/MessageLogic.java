package com.huawei.videocloud.logic.contract;

import com.huawei.videocloud.framework.pluginbase.logic.ILogicBase;

/**
 * Contract with one handle(String) method, bound to DeviceInfoLogic by LogicCenter.
 */
public interface MessageLogic extends ILogicBase
{
    void handle(String message);
}
