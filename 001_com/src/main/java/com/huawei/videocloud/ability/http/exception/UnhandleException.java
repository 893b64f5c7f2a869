package com.huawei.videocloud.ability.http.exception;

/**
 * A response body that could not be turned into its response class.
 */
public class UnhandleException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnhandleException(Exception cause) {
		super(cause);
	}
}
