/*
 * The EPG reply mapped from a strict Simple XML "Response" root, so unknown elements fail the
 * parse. It adds a description and an errorCode to the inherited retcode. isExpired reports a
 * session timeout or termination from the retcode value.
 */
package com.huawei.videocloud.sdk.base.response;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 处理EPG返回的特有返回.
 */
@Root(name = "Response", strict = true)
public class FallbackResponse extends BaseErrorResponse implements Serializable {
    private static final long serialVersionUID = -4988252214068552317L;
    @Element(name = "desc", required = false)
    private String description;

    /**
     * A primitive int, so errorCode reads as 0 when the element is absent.
     */
    @Element(name = "errorCode", required = false)
    private int errorCode;
    /**
     * These are compared with the parsed retcode. A retcode of "-2" or "-3" marks the session as
     * expired; "-1" does not.
     */
    private static final int SESSION_TIMEOUT = -2;
    private static final int SESSION_TERMINATED = -3;

    public FallbackResponse() {
    }

    /**
     * getRetCode runs twice, and it throws NumberFormatException on non-numeric retcode text.
     */
    public boolean isExpired() {
        if (getRetCode() == SESSION_TIMEOUT
                || getRetCode() == SESSION_TERMINATED) {
            return true;
        }
        return false;
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
