/*
 * Base for logic classes. init does nothing by default, and the send methods forward message codes
 * and data to the HandlerManager singleton, with or without a delay.
 */
package com.huawei.videocloud.framework.pluginbase.logic;

public abstract class BaseLogic implements ILogicBase {
    
    @Override
    public void init() {

    }

    //---------------------------------handler----------------------------------------------------

    public void sendMessage(int what, Object data) {
        HandlerManager.getInstance().sendMessage(what, data);
    }

    protected void sendEmptyMessage(int what) {
        HandlerManager.getInstance().sendEmptyMessage(what);
    }

    /**
     * delayTime is passed through unchanged, so its unit is whatever HandlerManager uses.
     */
    protected void sendMessageDelayed(int what, Object data, int delayTime) {
        HandlerManager.getInstance().sendMessageDelayed(what, data, delayTime);
    }

    protected void sendEmptyMessageDelayed(int what, int delayTime) {
        HandlerManager.getInstance().sendEmptyMessageDelayed(what, delayTime);
    }
}
