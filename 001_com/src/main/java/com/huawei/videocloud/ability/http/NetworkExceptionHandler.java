/*
 * Callback contract that receives a network failure described as a string.
 */
package com.huawei.videocloud.ability.http;

public interface NetworkExceptionHandler {
	public void handleNetworkException(String exception);
}
