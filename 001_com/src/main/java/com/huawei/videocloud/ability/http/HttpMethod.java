package com.huawei.videocloud.ability.http;

/**
 * HTTP request methods a Wraper can carry. name() is the method sent on the connection.
 */
public enum HttpMethod {
	GET, POST, DELETE
}
