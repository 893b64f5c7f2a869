package com.huawei.videocloud.logic.contract;

import com.huawei.videocloud.framework.pluginbase.logic.ILogicBase;

/**
 * Contract with no methods, bound to VideoSdkLogic by LogicCenter.
 */
public interface ContentLogic extends ILogicBase
{
    
}
