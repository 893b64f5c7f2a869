/*
 * An unchecked exception that can carry the FallbackResponse behind an expired session.
 * getResponse() returns null when the exception was built with the no-argument constructor.
 */
package com.huawei.videocloud.sdk.base.bean;

import com.huawei.videocloud.sdk.base.response.FallbackResponse;

/**
 * Session主动过期
 */
public class SessionExpiredException extends RuntimeException {
    /**
     * Fixed so serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 61895514395777570L;

    private final FallbackResponse response;

    public SessionExpiredException() {
        this(null);
    }

    public SessionExpiredException(FallbackResponse response) {
        this.response = response;
    }

    public SessionExpiredException(Exception e, FallbackResponse response) {
        super(e);
        this.response = response;
    }

    public FallbackResponse getResponse() {
        return response;
    }
}
