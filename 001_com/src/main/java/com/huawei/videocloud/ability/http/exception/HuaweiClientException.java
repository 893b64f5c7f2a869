package com.huawei.videocloud.ability.http.exception;

/**
 * A request failed inside the client: I/O after the connection was made, an interrupted send, or
 * a response class that could not be instantiated.
 */
public class HuaweiClientException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public HuaweiClientException(Throwable cause) {
		super(cause);
	}
}
