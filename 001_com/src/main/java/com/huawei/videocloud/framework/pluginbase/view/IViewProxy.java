package com.huawei.videocloud.framework.pluginbase.view;

import android.view.View;

/**
 * Lifecycle a host drives on a view it owns. destroy ends that lifecycle.
 */
public interface IViewProxy {

	/**
	 * get view
	 */
	public View getView();

	public void fetchData();

	/**
	 * on resume
	 */
	public void resume();

	/**
	 * on pause
	 */
	public void pause();

	/**
	 * switch view on/off
	 * 
	 * @param isVisibleToUser
	 */
	public void switchView(boolean isVisibleToUser);

	/**
	 * onDestroy
	 */
	public void destroy();

	/**
	 * In BaseViewProxy this returns onBackClick, which is false unless overridden.
	 */
	public boolean doBackClick();
}
