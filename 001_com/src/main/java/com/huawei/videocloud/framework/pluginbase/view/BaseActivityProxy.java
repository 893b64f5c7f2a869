/*
 * Finishes a plugin activity on either of two external signals and routes handler messages to a
 * subclass hook. onCreate, after the base setup, registers a local broadcast receiver, a handler
 * with HandlerManager and an event-bus subscriber; onDestroy undoes all three.
 */
package com.huawei.videocloud.framework.pluginbase.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.elrotec.framework.foundation.BasePluginActivity;
import com.elrotec.framework.plugable.Logger;

public abstract class BaseActivityProxy extends BasePluginActivity {

	private static final String TAG = "BaseActivityProxy";

	private FlushStackBroadcast flushBroad;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flushBroad = new FlushStackBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zbc.acfinish");
		// Only the action added to this filter reaches FlushStackBroadcast; other broadcasts never
		// call its onReceive.
		BroadcastManagerUtil.registerReceiver(this, flushBroad, filter);
		HandlerManager.getInstance().register(handler);
		mSubscriber.register();
	}

	protected void onDestroy() {
		super.onDestroy();
		BroadcastManagerUtil.unregisterReceiver(this, flushBroad);
		HandlerManager.getInstance().unRegister(handler);
		mSubscriber.unregister();
	}

	/**
	 * Returns the inherited proxyComponent rather than this instance.
	 */
	protected Activity getActivity() {
		return this.proxyComponent;
	}

	/**
	 * Empty by default; subclasses override it to act on messages that reach the handler while it
	 * is registered.
	 */
	protected void handlerLogicMessage(Message msg) {
	}

	/**
	 * Built as a field during construction, so it is bound to the constructing thread's Looper and
	 * already exists when onCreate registers it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handlerLogicMessage(msg);
		}
	};

	class FlushStackBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d(TAG, "exit .");
			finish();

		}
	}

	/**
	 * Built at construction but only fed events between register in onCreate and unregister in
	 * onDestroy; every event type except netchange_exit is ignored.
	 */
	private Subscriber mSubscriber = EventBusFactory.getInstance()
			.getCommon().getSubscriber(new IEventListener() {

				@Override
				public void handlerMessage(EventMessage msg) {
					if ("netchange_exit".equals(msg.getType())) {
						Logger.d(TAG, "NETCHANGE_EXIT FINISH");
						BaseActivityProxy.this.finish();
					}
				}
			});

}
