/*
 * States that CastHelper.setStatus moves through and reports together with the previous state.
 */
package com.huawei.videocloud.logic.cast;

/**
 * 投屏状态信息
 */
public enum CastStatus {
      StartFailed,Disconnect,Connecting,Connected,CastLoading,Cast
}
