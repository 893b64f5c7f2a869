/*
 * Eagerly created singleton, reached through getInstance2, that fills the BaseLogicCenter
 * registry. initLogicCenter binds each logic contract interface to its implementation class, so a
 * new contract needs another register call here.
 */
package com.huawei.videocloud.logic;

import com.huawei.videocloud.framework.pluginbase.logic.BaseLogicCenter;
import com.huawei.videocloud.logic.contract.ContentLogic;
import com.huawei.videocloud.logic.contract.MessageLogic;
import com.huawei.videocloud.logic.impl.DeviceInfoLogic;
import com.huawei.videocloud.logic.impl.VideoSdkLogic;

public final class LogicCenter extends BaseLogicCenter
{
    private static LogicCenter instance = new LogicCenter();
    
    private LogicCenter()
    {
    }
    public static LogicCenter getInstance2()
    {
        return instance;
    }
    
    @Override
    protected final void initLogicCenter()
    {
        this.register(ContentLogic.class,VideoSdkLogic.class);
        this.register(MessageLogic.class,DeviceInfoLogic.class);
    }
    
}
