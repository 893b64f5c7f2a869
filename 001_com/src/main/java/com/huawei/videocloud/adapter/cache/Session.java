package com.huawei.videocloud.adapter.cache;

import com.huawei.videocloud.sdk.mem.bean.Ca;
import com.huawei.videocloud.sdk.mem.bean.CustomConfig;

/**
 * The user's session with the platform: login state, the session cookies sent with every EPG
 * request, the EPG addresses and what the login returned about the user. SessionService keeps
 * the one instance and stores it on commitSession().
 */
public final class Session
{
    private boolean loginSuccess;

    /** Subscriber id (mobile number); empty for a guest. */
    private String userIdValue;

    /** Cookie "JSESSIONID=..." of the EPG session. */
    private String sessionId;

    /** Cookie "CSESSIONID=..." of the EPG session. */
    private String csessionId;

    /** Session id of the TOP order server. */
    private String topSessionId;

    /** EPG base address, e.g. "http://host:port", without "/EPG/XML". */
    private String epgUrl;

    private String epgHttpsUrl;

    /** Credentials sent as HTTP Basic authorization when set. */
    private String authorizationToken;

    private String loginOccasion;

    private String timezone;

    private String deviceId;

    private String userToken;

    private Boolean firstLogin;

    private Ca ca;

    /** Terminal settings from the platform (upgrade server, bookmark window...). */
    private CustomConfig customConfig;

    public boolean isLoginSuccess()
    {
        return loginSuccess;
    }

    public void setLoginSuccess(boolean loginSuccess)
    {
        this.loginSuccess = loginSuccess;
    }

    public String getUserIdValue()
    {
        return userIdValue;
    }

    public void setUserIdValue(String userIdValue)
    {
        this.userIdValue = userIdValue;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getCsessionId()
    {
        return csessionId;
    }

    public void setCsessionId(String csessionId)
    {
        this.csessionId = csessionId;
    }

    public String getTopSessionId()
    {
        return topSessionId;
    }

    public void setTopSessionId(String topSessionId)
    {
        this.topSessionId = topSessionId;
    }

    public String getEpgUrl()
    {
        return epgUrl;
    }

    public void setEpgUrl(String epgUrl)
    {
        this.epgUrl = epgUrl;
    }

    public String getEpgHttpsUrl()
    {
        return epgHttpsUrl;
    }

    public void setEpgHttpsUrl(String epgHttpsUrl)
    {
        this.epgHttpsUrl = epgHttpsUrl;
    }

    public String getAuthorizationToken()
    {
        return authorizationToken;
    }

    public String getLoginOccasion()
    {
        return loginOccasion;
    }

    public void setLoginOccasion(String loginOccasion)
    {
        this.loginOccasion = loginOccasion;
    }

    public void setTimezone(String timezone)
    {
        this.timezone = timezone;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setUserToken(String userToken)
    {
        this.userToken = userToken;
    }

    public void setFirstLogin(Boolean firstLogin)
    {
        this.firstLogin = firstLogin;
    }

    public void setCa(Ca ca)
    {
        this.ca = ca;
    }

    public CustomConfig getCustomConfig()
    {
        return customConfig;
    }
}
