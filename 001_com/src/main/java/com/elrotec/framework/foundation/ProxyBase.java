package com.elrotec.framework.foundation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.config.CustomizedConfig;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.utils.ReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * What every proxy component shares: it creates the plug-in component (the remote component)
 * named by the proxy intent and forwards lifecycle calls to it by reflection.
 */
public class ProxyBase {

    private static final String TAG = "ProxyBase";

    /**
     * Extra of a proxy intent holding the class name of the plug-in component.
     */
    public static final String EXTRA_REMOTE_CLASS_NAME = "com.elrotec.framework.remote_class_name";

    /**
     * The plug-in component, or null before generateRemoteComponent or when it failed.
     */
    public Object remoteComponent;

    /**
     * Extras of the intent the remote component was created from.
     */
    public Bundle extraBundle;

    private String remoteClassName;

    /**
     * Turns an intent for a plug-in component into one for the proxy class that ProxyManager
     * chooses, carrying the plug-in class name in EXTRA_REMOTE_CLASS_NAME.
     *
     * @return the proxy intent, or null when the intent needs no proxy
     */
    static Intent generateProxyIntent(Context context, Intent intent) {
        Class<?> proxyClass = ProxyManager.getInstance().getProxyClass(intent);
        if (proxyClass == null) {
            return null;
        }
        Intent proxyIntent = new Intent(intent);
        proxyIntent.setComponent(new ComponentName(context, proxyClass));
        proxyIntent.putExtra(EXTRA_REMOTE_CLASS_NAME, intent.getComponent().getClassName());
        return proxyIntent;
    }

    /**
     * Checks that a proxy activity can host its plug-in. An activity the system re-creates
     * (savedInstanceState set) before the framework was initialized, as after the process was
     * killed, cannot: it is finished, and the app restarts from its launcher when
     * RestartWhenActivityReinitialized is set.
     *
     * @return true when the remote component may be created
     */
    public static boolean checkActivityConsistence(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState == null || Framework.getInstance().isInitialized()) {
            return true;
        }
        Logger.w(TAG, "Proxy activity re-created before framework init: " + activity.getClass().getName());
        if (Boolean.TRUE.equals(CustomizedConfig.getInstance().getConfig(ConfigType.RestartWhenActivityReinitialized))) {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(launch);
            }
        }
        activity.finish();
        return false;
    }

    /**
     * Creates the remote component named by the intent's EXTRA_REMOTE_CLASS_NAME.
     *
     * @return the remote component, or null when the intent names none or it cannot be created
     */
    public Object generateRemoteComponent(Intent intent) {
        remoteComponent = null;
        remoteClassName = intent == null ? null : intent.getStringExtra(EXTRA_REMOTE_CLASS_NAME);
        if (remoteClassName == null) {
            return null;
        }
        extraBundle = intent.getExtras();
        try {
            remoteComponent = ProxyManager.classFinder.findAllClass(remoteClassName, null).newInstance();
        } catch (Exception e) {
            Logger.e(TAG, "Create remote component failed: " + remoteClassName, e);
        }
        return remoteComponent;
    }

    public String getRemoteClassName() {
        return remoteClassName;
    }

    /**
     * Calls a method of the remote component, whatever its access. An exception the method
     * throws is thrown on.
     *
     * @param methodName name of the method
     * @param parameterTypes its parameter types; null for none
     * @param args the arguments; null for none
     * @return what the method returns; null when there is no remote component or no such method
     */
    public Object onLifeCycleMethod(String methodName, Class<?>[] parameterTypes, Object[] args) {
        if (remoteComponent == null) {
            return null;
        }
        try {
            Method method = ReflectionUtil.getDeclaredMethod(remoteComponent.getClass(), methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(remoteComponent, args);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "No method " + methodName + " in " + remoteClassName);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "Cannot call " + methodName + " of " + remoteClassName, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
        return null;
    }
}
