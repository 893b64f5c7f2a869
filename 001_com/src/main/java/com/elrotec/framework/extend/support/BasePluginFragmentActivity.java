/*
 * Serves as the base for plugin fragment activities that run inside a ProxyFragmentActivityBase
 * host rather than as activities Android starts itself. The lifecycle methods are empty hooks that
 * the host calls by name through ProxyBase, so subclasses override them as they would Activity
 * callbacks. Window, view, fragment-manager, result and intent calls are forwarded to
 * proxyComponent, the host activity passed to setProxy. Outgoing activity and service starts first
 * try to wrap the intent as a proxy intent and fall back to the original intent when no proxy
 * intent is produced.
 */
package com.elrotec.framework.extend.support;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotec.framework.foundation.BasePluginComponent;
import com.elrotec.framework.foundation.ProxyActivityBase;
import com.elrotec.framework.foundation.ProxyServiceBase;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

/**
 * @description: Plugged fragment activity, all plugin fragment activities should derive from it
 */
public class BasePluginFragmentActivity extends BasePluginComponent<ProxyFragmentActivityBase> {

	/**
	 * The host calls this only after setProxy, setBaseContext and setExtras, so proxyComponent is
	 * usable here.
	 */
	protected void onCreate(Bundle savedInstanceState) {}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

	protected void onStart(){ }

	protected void onRestart() {}

	protected void onResume() { }

	protected void onPause() { }

	protected void onStop(){ }

	protected void onDestroy() { }

	@TargetApi(Build.VERSION_CODES.M)
	protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

	/**
	 * The host returns this value directly, so false means the key is reported as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void onConfigurationChanged(Configuration newConfig) {}

	@AvailableAfterVersion("0.0.3")
	public void onSaveInstanceState(Bundle outState) {}

	@Override
	public void startActivity(Intent intent) {
		// When generateProxyIntent returns null, the unchanged intent is started directly by the
		// host.
		Intent proxyIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
		proxyComponent.startActivity(proxyIntent == null ? intent : proxyIntent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		Intent proxyIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
		proxyComponent.startActivityForResult(proxyIntent == null ? intent : proxyIntent, requestCode);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		Intent proxyIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
		proxyComponent.startActivityForResult(proxyIntent == null ? intent : proxyIntent, requestCode, options);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setResult(int resultCode) {
		proxyComponent.setResult(resultCode);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setResult(int resultCode, Intent data) {
		proxyComponent.setResult(resultCode, data);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void requestPermissions(String[] permissions, int requestCode) {
		proxyComponent.requestPermissions(permissions, requestCode);
	}

	@Override
	public ComponentName startService(Intent intent) {
		// Wrapped with the base context, which the host sets to itself before onCreate is
		// forwarded.
		Intent proxyIntent = ProxyServiceBase.generateProxyIntent(getBaseContext(), intent);
		return proxyComponent.startService(proxyIntent == null ? intent : proxyIntent);
	}

	/**
	 * Finishes the host activity, which ends this plugin activity with it.
	 */
	public void finish() {
		proxyComponent.finish();
	}

	public Window getWindow() {
		return proxyComponent.getWindow();
	}

	public View findViewById(int id){
		return proxyComponent.findViewById(id);
	}

	public void setContentView(int layoutResID) {
		proxyComponent.setContentView(layoutResID);
	}

	public boolean requestWindowFeature(int featureId) {
		return proxyComponent.requestWindowFeature(featureId);
	}

	public WindowManager getWindowManager() {
		return proxyComponent.getWindowManager();
	}

	public void setRequestedOrientation(int requestedOrientation) {
		proxyComponent.setRequestedOrientation(requestedOrientation);
	}

	public final void runOnUiThread(Runnable action) {
		proxyComponent.runOnUiThread(action);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return proxyComponent.dispatchKeyEvent(event);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FragmentManager getFragmentManager() {
		return proxyComponent.getFragmentManager();
	}

	/**
	 * Available because the host extends the support FragmentActivity.
	 */
	public android.support.v4.app.FragmentManager getSupportFragmentManager() {
		return proxyComponent.getSupportFragmentManager();
	}

	/**
	 * Returns the intent that launched the host activity.
	 */
	public Intent getIntent() {
		return proxyComponent.getIntent();
	}

	@Override
	public void setTheme(int resid) {
		proxyComponent.setTheme(resid);
	}

	public boolean isFinishing() {
		return proxyComponent.isFinishing();
	}
}
