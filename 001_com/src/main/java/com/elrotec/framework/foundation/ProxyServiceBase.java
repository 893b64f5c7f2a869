package com.elrotec.framework.foundation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elrotec.framework.proxy.ProxyManager;

/**
 * Hosts one plug-in service in a pooled proxy slot (com.elrotec.framework.proxy.ProxyService1 to
 * 6). The plug-in service is created on the first start or bind and gets onCreate, onStartCommand,
 * onBind and onDestroy by name; the slot goes back to the pool when the proxy is destroyed.
 */
public class ProxyServiceBase extends Service {

    private ProxyBase base = new ProxyBase();

    /**
     * Turns an intent for a plug-in service into one for the proxy slot it is given.
     *
     * @return the proxy intent, or null when the intent needs no proxy and is started as it is
     */
    public static Intent generateProxyIntent(Context context, Intent intent) {
        return ProxyBase.generateProxyIntent(context, intent);
    }

    /**
     * @return class name of the plug-in service, or null before it was started
     */
    public String getActualServiceClassName() {
        return base.getRemoteClassName();
    }

    private void createRemoteService(Intent intent) {
        if (base.remoteComponent == null && base.generateRemoteComponent(intent) != null) {
            base.onLifeCycleMethod("onCreate", null, null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createRemoteService(intent);
        Object result = base.onLifeCycleMethod("onStartCommand", new Class[]{Intent.class, int.class, int.class},
                new Object[]{intent, flags, startId});
        return result instanceof Integer ? (Integer) result : START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        createRemoteService(intent);
        return (IBinder) base.onLifeCycleMethod("onBind", new Class[]{Intent.class}, new Object[]{intent});
    }

    @Override
    public void onDestroy() {
        base.onLifeCycleMethod("onDestroy", null, null);
        ProxyManager.getInstance().releaseProxyService(this);
        super.onDestroy();
    }
}
