package com.elrotec.framework.foundation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrotec.framework.plugable.Logger;

/**
 * Hosts one BasePluginActivity and forwards each lifecycle call to it, after super.
 */
public class ProxyActivityBase extends Activity {

    private static final String TAG = "ProxyActivityBase";

    private ProxyBase base = new ProxyBase();

    /**
     * Turns an intent for a plug-in activity into one for its proxy activity.
     *
     * @param context the context that starts it
     * @param intent the intent for the plug-in component
     * @return the proxy intent, or null when the intent needs no proxy and is started as it is
     */
    public static Intent generateProxyIntent(Context context, Intent intent) {
        return ProxyBase.generateProxyIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ProxyBase.checkActivityConsistence(this, savedInstanceState)) {
            Object remote = base.generateRemoteComponent(getIntent());
            if (remote instanceof BasePluginActivity) {
                BasePluginActivity remoteActivity = (BasePluginActivity) remote;
                remoteActivity.setProxy(this);
                remoteActivity.setBaseContext(this);
                remoteActivity.setExtras(base.extraBundle);
                base.onLifeCycleMethod("onCreate", new Class[]{Bundle.class}, new Object[]{savedInstanceState});
            } else {
                Logger.w(TAG, "Cannot create activity, remote component is not a BasePluginActivity: "
                        + base.getRemoteClassName());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        base.onLifeCycleMethod("onActivityResult", new Class[]{int.class, int.class, Intent.class},
                new Object[]{requestCode, resultCode, data});
    }

    @Override
    protected void onStart() {
        super.onStart();
        base.onLifeCycleMethod("onStart", null, null);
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
    protected void onStop() {
        super.onStop();
        base.onLifeCycleMethod("onStop", null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        base.onLifeCycleMethod("onDestroy", null, null);
    }
}
