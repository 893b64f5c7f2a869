package com.elrotec.framework.foundation;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of plug-in activities, hosted by the proxy activity com.elrotec.framework.proxy.ProxyActivity.
 * The proxy forwards its lifecycle calls to these hooks by name and parameter types, after its own
 * super call.
 */
public class BasePluginActivity extends BasePluginComponent<ProxyActivityBase> {

    protected void onCreate(Bundle savedInstanceState) {}

    protected void onStart() {}

    protected void onResume() {}

    protected void onPause() {}

    protected void onStop() {}

    protected void onDestroy() {}

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * Starts an activity through the proxy, itself through a proxy when it is a plug-in activity.
     */
    @Override
    public void startActivity(Intent intent) {
        Intent proxyIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
        proxyComponent.startActivity(proxyIntent == null ? intent : proxyIntent);
    }

    public void finish() {
        proxyComponent.finish();
    }
}
