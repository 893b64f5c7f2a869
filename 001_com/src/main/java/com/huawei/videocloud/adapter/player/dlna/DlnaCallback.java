/*
 * Declares no methods; DlnaParseController only stores an instance as its callback.
 */
package com.huawei.videocloud.adapter.player.dlna;

public abstract interface DlnaCallback {
}
