package com.huawei.playerinterface.entity;

/**
 * Stand-in for the player SDK's DRM settings: the CA server, the CA company and the CA log folder.
 */
public class DRMInfo {
    private final String server;
    private final String companyName;
    private final String logPath;

    public DRMInfo(String server, String companyName, String logPath) {
        this.server = server;
        this.companyName = companyName;
        this.logPath = logPath;
    }

    public String getServer() {
        return server;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogPath() {
        return logPath;
    }

    @Override
    public String toString() {
        return "DRMInfo{server=" + server + ", companyName=" + companyName + ", logPath=" + logPath + "}";
    }
}
