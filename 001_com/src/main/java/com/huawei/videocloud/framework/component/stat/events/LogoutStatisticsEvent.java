/*
 * Describes a logout statistics event whose name is always "logout"; it carries one error-code
 * string that stays null until the caller sets it.
 */
package com.huawei.videocloud.framework.component.stat.events;

public class LogoutStatisticsEvent extends BaseEvent {

    private String errorCodes;

    public LogoutStatisticsEvent() {

    }

    public String getErrorCodes() {
        return errorCodes;
    }

    public void setErrorCodes(String errorCodes) {
        this.errorCodes = errorCodes;
    }

    @Override
    public String getEventName() {
        return "logout";
    }
}
