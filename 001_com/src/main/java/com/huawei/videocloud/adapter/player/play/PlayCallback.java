/*
 * Receives the outcome of a play request: no response, a success response, or a nonzero return
 * code with its interface name.
 */
package com.huawei.videocloud.adapter.player.play;

import com.huawei.videocloud.sdk.mem.response.PlayResponse;

public interface PlayCallback {
	void onNoResponse();

	void onResponse(PlayResponse response);

	void onErrorCode(String interfaceName,long errorCode);

}
