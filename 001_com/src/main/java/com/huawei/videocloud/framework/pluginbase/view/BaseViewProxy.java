/*
 * Maps each IViewProxy call onto a protected template hook. getView builds the view and then
 * initialises it. destroy runs onDestroy, clears view and activity, and unregisters the handler
 * that the constructor registered with HandlerManager.
 */
package com.huawei.videocloud.framework.pluginbase.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;

public abstract class BaseViewProxy implements IViewProxy {

	protected View view;

	protected Activity activity;

	public BaseViewProxy(Activity activity) {
		this.activity = activity;
		// Field initializers run before this constructor body, so handler is already non-null
		// here.
		HandlerManager.getInstance().register(handler);
	}

	@Override
	public View getView() {
		// Recreates the view on every call; onViewInit always receives the view just returned by
		// onViewCreated.
		view = onViewCreated();
		onViewInit(view);
		return view;
	}

	@Override
	public void fetchData() {
		onFetchData();
	}

	@Override
	public void resume() {
		onResume();
	}

	@Override
	public void pause() {
		onPause();
	}

	@Override
	public void switchView(boolean isVisibleToUser) {
		onViewSwitch(isVisibleToUser);
	}

	@Override
	public void destroy() {
		onDestroy();
		// Cleared only after onDestroy, so subclasses can still use view and activity while
		// cleaning up.
		this.view = null;
		this.activity = null;
		HandlerManager.getInstance().unRegister(handler);
	}

	@Override
	public boolean doBackClick() {
		return onBackClick();
	}

	protected abstract View onViewCreated();

	protected abstract void onFetchData();

	protected void onResume() {
	};

	protected void onPause() {
	};

	protected void onViewSwitch(boolean isVisibleToUser) {
	}

	protected abstract void onDestroy();

	protected void handlerLogicMessage(Message msg) {
	}

	protected boolean onBackClick() {
		return false;
	}

	protected abstract void onViewInit(View v);

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handlerLogicMessage(msg);
		}
	};
}
