/*
 * Gives a plugin fragment activity a handler that is registered with HandlerManager from onCreate
 * to onDestroy. Each message it receives is passed to the overridable handlerLogicMessage hook.
 */
package com.huawei.videocloud.framework.pluginbase.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.elrotec.framework.extend.support.BasePluginFragmentActivity;

public class BaseFragmentActivityProxy extends BasePluginFragmentActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HandlerManager.getInstance().register(handler);
	}

	protected void onDestroy() {
        super.onDestroy();
        HandlerManager.getInstance().unRegister(handler);
    }

	protected Activity getActivity() {
		return this.proxyComponent;
	}

	protected void handlerLogicMessage(Message msg) {
	}

	/**
	 * Built as a field, so it exists and is bound to the constructing thread's Looper before
	 * onCreate registers it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handlerLogicMessage(msg);
		}
	};
	
}
