/*
 * Hosts a plugin BasePluginFragmentActivity inside a real FragmentActivity that Android starts. On
 * creation it asks a ProxyBase to build the plugin object from the launching intent, and it hands
 * the plugin this activity as its proxy and base context. After that it forwards each later
 * Android callback to the plugin by method name and argument types. Resource and asset lookups
 * prefer the shared MixedResources instance and fall back to the host's own when none is set.
 */
package com.elrotec.framework.extend.support;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.elrotec.framework.foundation.MixedResources;
import com.elrotec.framework.foundation.ProxyBase;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

public class ProxyFragmentActivityBase extends FragmentActivity {
	private static final String TAG = "ProxyFragmentActivityBase";
	/**
	 * One ProxyBase per host instance; it holds the created plugin object and its extras and
	 * carries every forwarded callback.
	 */
	private ProxyBase base = new ProxyBase();

	@Override
	public Resources getResources() {
		// Checked on every call, so once MixedResources returns a value all later lookups switch
		// to it.
		return MixedResources.getResource() == null ? super.getResources() : MixedResources.getResource();
	}

	@Override
	public AssetManager getAssets() {
		return MixedResources.getResource() == null ? super.getAssets() : MixedResources.getResource().getAssets();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first so the FragmentActivity is set up before the plugin's onCreate
		// can touch the window or fragments.
		super.onCreate(savedInstanceState);
		// If this check fails, no plugin object is created and no onCreate is forwarded.
		if (ProxyBase.checkActivityConsistence(this, savedInstanceState)) {
			if (base.generateRemoteComponent(getIntent()) != null) {
				Logger.d(TAG, "Proxy fragment activity created, remote component: " + base.getRemoteClassName() + ", " + "proxy: " + getClass());
				if (base.remoteComponent instanceof BasePluginFragmentActivity) {
					BasePluginFragmentActivity remoteActivity = (BasePluginFragmentActivity) base.remoteComponent;
					// Proxy, base context and extras are set before onCreate is forwarded, because
					// the plugin's onCreate forwards calls such as setContentView to the proxy.
					remoteActivity.setProxy(this);
					remoteActivity.setBaseContext(this);
					remoteActivity.setExtras(base.extraBundle);
					// Looked up by name and parameter types, so the plugin's onCreate must keep
					// the exact single Bundle signature.
					base.onLifeCycleMethod("onCreate", new Class[]{Bundle.class},
							new Object[]{savedInstanceState});
				} else {
					// In this case the plugin object exists but gets no proxy, no context and no
					// onCreate.
					Logger.w(TAG, "Cannot create fragment activity, remote component is not kind of BasePluginFragmentActivity");
				}
			} else {
				Logger.w(TAG, "Cannot create fragment activity, remote component is null");
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The parameter types use int.class to match the plugin's primitive signature, while the
		// values travel boxed in the Object array.
		base.onLifeCycleMethod("onActivityResult", new Class[]{int.class, int.class, Intent.class},
				new Object[]{requestCode, resultCode, data});
	}

	@AvailableAfterVersion("0.6.7")
    @TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		base.onLifeCycleMethod("onRequestPermissionsResult", new Class[]{int.class, String[].class, int[].class},
				new Object[]{requestCode, permissions, grantResults});
	}

	@Override
	protected void onStart(){
		super.onStart();
		base.onLifeCycleMethod("onStart", null, null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		base.onLifeCycleMethod("onRestart", null, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		base.onLifeCycleMethod("onResume", null, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		base.onLifeCycleMethod("onPause", null, null);
	}

	@Override
	protected void onStop(){
		super.onStop();
		base.onLifeCycleMethod("onStop", null, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		base.onLifeCycleMethod("onDestroy", null, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is not invoked, so the result comes only from the plugin; a null result
		// counts as not handled.
		Boolean listened = (Boolean) base.onLifeCycleMethod("onKeyDown", new Class[]{int.class, KeyEvent.class},
				new Object[]{keyCode, event});
		return listened == null ? false : listened.booleanValue();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		base.onLifeCycleMethod("onConfigurationChanged", new Class[]{Configuration.class},
				new Object[]{newConfig});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super stores fragment and view state first, and the plugin then adds its own entries to
		// the same bundle.
		super.onSaveInstanceState(outState);
		base.onLifeCycleMethod("onSaveInstanceState", new Class[]{Bundle.class},
				new Object[]{outState});
	}
}
