package com.huawei.videocloud.ability.http.exception;

/**
 * The network failed or the server answered with an HTTP error. The message is the error code
 * ("H" and the HTTP status, or H900-H903 for local connection errors) when one is given.
 */
public class NetworkException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NetworkException(String code) {
		super(code);
	}

	public NetworkException(Throwable cause) {
		super(cause);
	}

	public NetworkException(Throwable cause, String code) {
		super(code, cause);
	}
}
