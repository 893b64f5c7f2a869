/*
 * Declares an empty interface with no methods or constants.
 */
package com.huawei.videocloud.logic.impl.player.core.orientation;

public interface SensorHandler // SensorHandler这个Handler目前没有用来处理实际的数据
{
}
