/*
 * Describes a statistics event named "interface_call". It carries the user type, interface name,
 * error codes and delay as plain strings, and each one stays null until its setter is called.
 */
package com.huawei.videocloud.framework.component.stat.events;

public class PlatformInterfaceCallEvent extends BaseEvent {

    private String userType;

    private String interName;

    private String errorCodes;

    /**
     * The delay is kept as a string, so any unit or number format is decided by whoever calls
     * setInterDelay.
     */
    private String interDelay;

    public PlatformInterfaceCallEvent() {

    }


    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getInterName() {
        return interName;
    }

    public void setInterName(String interName) {
        this.interName = interName;
    }

    public String getErrorCodes() {
        return errorCodes;
    }

    public void setErrorCodes(String errorCodes) {
        this.errorCodes = errorCodes;
    }

    public String getInterDelay() {
        return interDelay;
    }

    public void setInterDelay(String interDelay) {
        this.interDelay = interDelay;
    }

    @Override
    public String getEventName() {
        return "interface_call";
    }
}
