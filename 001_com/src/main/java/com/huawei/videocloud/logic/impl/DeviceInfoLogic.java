/*
 * Submits a push device token to the video SDK service and turns the asynchronous outcome into a
 * framework message for listeners. init() must run before handle(), because handle() calls the
 * service stored there. A success carrying a SubmitDeviceInfoResponse is forwarded as message
 * 70000001, any failure as 60000001, and a success with another payload type is only logged.
 */
package com.huawei.videocloud.logic.impl;

import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.logic.contract.MessageLogic;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo.SubmitDeviceInfoRequest;
import com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo.SubmitDeviceInfoResponse;

/**
 * this logic is for submitting device token
 */

public class DeviceInfoLogic extends BaseLogic implements MessageLogic {

	/**
	 * vsp sdk控制接口。
	 */
	private IServiceVideoSDK videoSdkService;

	@Override
	public void init() {
		// The service is found by its registry name and cast. If the lookup returns null, the
		// later send in handle() fails.
		videoSdkService = (IServiceVideoSDK) Framework.getInstance()
				.findService("videosdk.IServiceVideoSDK");
	}

	@Override
	public final void handle(String deviceToken) {
		// 初始化推送参数
		SubmitDeviceInfoRequest request = new SubmitDeviceInfoRequest();
		// The platform is fixed to this literal, so every submission identifies the device the
		// same way.
		request.setDeviceType("ANDROID");
		// 设置deviceToken
		request.setDeviceToken(deviceToken);
		// The result arrives later through the bridge's postOnSuccess or postOnFailed, not as a
		// return value of send.
		videoSdkService.send(request, new CallbackBridge() {

			@Override
			protected final void postOnSuccess(ResultData resultData) {
				// The payload type is checked because a success can still carry data of another
				// type, and such results are not passed on.
				if (!(resultData.getData() instanceof SubmitDeviceInfoResponse)) {
					Logger.d("ContentLogicImpl",
							"SubmitDeviceInfo:resultData.getData() is not instanceof SubmitDeviceInfoResponse!");
				} else {
					Logger.d("ContentLogicImpl",
							"submit device info success !: "
									+ resultData.getData().toString());
					// The qualified this is needed because plain this here refers to the anonymous
					// callback, not the logic that owns sendMessage.
					DeviceInfoLogic.this.sendMessage(70000001, resultData);
				}

			}

			@Override
			protected final void postOnFailed(ResultData resultData) {
				Logger.d("ContentLogicImpl",
						"submit device info failed !: "
								+ resultData.getData().toString());
				// Failures are forwarded with the same ResultData, so listeners can tell the
				// outcome apart only by the message code.
				DeviceInfoLogic.this.sendMessage(60000001, resultData);
			}
		});

	}

}
