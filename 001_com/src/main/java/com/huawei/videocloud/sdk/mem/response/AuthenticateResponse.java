/*
 * Holds what Simple XML maps from an AuthenticateResp element, exposed only through getters. The
 * root is non-strict, so unknown elements are skipped, and every element is optional: a missing
 * string stays null, while configurations keeps the empty list it starts with. Unlike the other
 * responses here, it has no Parcel form.
 */
package com.huawei.videocloud.sdk.mem.response;

import com.huawei.videocloud.sdk.mem.bean.NamedParameter;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Answer to Authenticate: the user's data and the configuration parameters (first-level
 * categories, layouts, filters...) as key/value pairs.
 */
@Root(name = "AuthenticateResp", strict = false)
public class AuthenticateResponse extends BaseActionResponse {

    @Element(name = "userid", required = false)
    private String userId;

    @Element(name = "deviceid", required = false)
    private String deviceId;

    @Element(name = "timezone", required = false)
    private String timezone;

    @Element(name = "loginoccasion", required = false)
    private String loginOccasion;

    @Element(name = "usertoken", required = false)
    private String userToken;

    /**
     * Kept as the raw string from the response; it is not converted to a boolean here.
     */
    @Element(name = "isnewregister", required = false)
    private String isNewRegister;

    @ElementList(name = "configurations", required = false)
    private List<NamedParameter> configurations = new ArrayList<NamedParameter>();

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getLoginOccasion() {
        return loginOccasion;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getIsNewRegister() {
        return isNewRegister;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes to the list show up in this
     * response.
     */
    public List<NamedParameter> getConfigurations() {
        return configurations;
    }
}
