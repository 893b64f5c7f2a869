/*
 * Chooses which fixed host component class stands in for a plugin activity or service named by an
 * intent. It walks the plugin class's superclass chain: a known activity base maps to a fixed
 * proxy activity, while the service base takes a proxy service class from a pool filled at
 * construction and records which plugin service holds it. releaseProxyService returns a class to
 * the pool. classFinder must be set before getProxyClass(Intent) is called, or that call fails
 * inside its try and returns null.
 */
package com.elrotec.framework.proxy;

import android.content.ComponentName;
import android.content.Intent;

import com.elrotec.framework.foundation.PluginClassFinder;
import com.elrotec.framework.foundation.ProxyServiceBase;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ProxyManager
{
    /**
     * Exclusive upper bound on the numbered ProxyServiceN probe, so at most ProxyService1 through
     * ProxyService99 can be registered.
     */
    private static final int maxTryTimes = 100;

    // TAG
    private static final String TAG = "ProxyManager";
    // fake proxy activity class name
    private static final String FAKE_CLASS_PROXY_FRAGMENT_ACTIVITY = "com.elrotec.framework.extend.support.BasePluginFragmentActivity";
    // fake proxy activity class name
    private static final String FAKE_CLASS_PROXY_ACTIVITY = "com.elrotec.framework.foundation.BasePluginActivity";
    // fake proxy service class name
    private static final String FAKE_CLASS_PROXY_SERVICE = "com.elrotec.framework.foundation.BasePluginService";

    // instance
    private static ProxyManager instance = new ProxyManager();
    // plugin class finder
    public static PluginClassFinder classFinder = null;

    // proxy service stack
    private Stack<Class> proxyServices = new Stack<Class>();
    // proxy activity map
    private Map<String, Class<?>> proxyActivityMaps = new HashMap<String, Class<?>>();
    /**
     * Keyed by the plugin service's class name, valued by the proxy class lent to it; an entry
     * lives from allocation until that proxy is released.
     */
    private Map<String, Class<?>> runningProxyServiceIndex = new HashMap<String, Class<?>>();

    /**
     * 获取ProxyManager实例
     * 
     * @return ProxyManager实例
     */
    public static ProxyManager getInstance()
    {
        return instance;
    }

    private ProxyManager()
    {
        // Both registrations run once, when the eagerly created static instance is built during
        // class initialization.
        registerProxyServices();
        registerProxyActivities();
    }

    /**
     * 注册ProxyActivity
     */
    private void registerProxyActivities()
    {
        // 注册ProxyFragmentActivity
        proxyActivityMaps.put(FAKE_CLASS_PROXY_FRAGMENT_ACTIVITY,
                createProxyClass("com.elrotec.framework.extend.support.ProxyFragmentActivity"));
        // 注册ProxyActivity
        proxyActivityMaps.put(FAKE_CLASS_PROXY_ACTIVITY,
                createProxyClass("com.elrotec.framework.proxy.ProxyActivity"));
    }

    /**
     * Returns null when the class is absent; such a null map value makes the lookup in
     * getProxyClass miss, so the walk carries on up the hierarchy as if that base were unknown.
     */
    private Class<?> createProxyClass(String classPath)
    {
        Class<?> pc = null;
        try
        {
            pc = Class.forName(classPath);
        }
        catch (ClassNotFoundException e)
        {
        }
        return pc;
    }

    /**
     * 根据intent获取目标类
     * 
     * @param intent 待处理的意图
     * @return 用于代理的类
     */
    public Class getProxyClass(Intent intent)
    {
        if (intent == null)
        {
            Logger.i(TAG, "Get proxy class, intent is null, no need to proxy.");
            return null;
        }

        ComponentName componentName = intent.getComponent();

        if (componentName == null)
        {
            Logger.i(TAG, "Get proxy class, componentName is null, no need to proxy.");
            return null;
        }

        String destClassName = componentName.getClassName();

        if (destClassName == null)
        {
            Logger.i(TAG, "Get proxy class, destClassName is null, no need to proxy.");
            return null;
        }

        Class result = null;

        try
        {
            Logger.d(TAG, "Get proxy class, destClassName is " + destClassName);

            // Checked first so that a plugin service already running gets back its same proxy
            // instead of taking a second one from the pool.
            Class<?> alreadyAlloced = getRunningProxyService(destClassName);

            if (alreadyAlloced != null)
            {
                Logger.v(TAG, "Proxy service still running, result: " + alreadyAlloced);

                result = alreadyAlloced;

                return result;
            }

            // Exceptions here, including the one from an unset classFinder, land in the catch
            // below and leave result null.
            Class<?> destClass = classFinder.findAllClass(destClassName, null);

            if (destClass == null)
            {
                Logger.i(TAG, "Get proxy class, no class found,  no need to proxy.");
                return null;
            }

            result = getProxyClass(destClass, destClass);

            Logger.d(TAG, "Get proxy class, result: " + result);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "Get proxy class, exception occurs: ", e);
        }

        return result;
    }

    /**
     * 起用代理类
     * 
     * @param destService 目标Service类
     * @return ProxyService的class实例
     */
    private Class allocProxyService(Class<?> destService)
    {
        Class result = null;

        if (proxyServices.empty())
        {
            Logger.w(TAG, "There is no idle proxy service left, service cannot start");
        }
        else
        {
            result = proxyServices.pop();

            // Keyed by the original plugin class passed down, not the base class that matched, so
            // getRunningProxyService finds it by the intent's class name.
            runningProxyServiceIndex.put(destService.getName(), result);

            Logger.v(TAG, "Alloc proxy service: " + result + ", actual service: "
                    + destService.getName());
        }

        return result;
    }

    /**
     * 释放代理类
     * 
     * @param proxyService 代理Service
     */
    public void releaseProxyService(ProxyServiceBase proxyService)
    {
        Logger.v(TAG, "Release proxy service: " + proxyService);

        String actualServiceClassName = proxyService.getActualServiceClassName();

        if (!StringUtil.isEmpty(actualServiceClassName))
            runningProxyServiceIndex.remove(actualServiceClassName);

        // The proxy's own class goes back on top of the stack, so it is the next one handed out.
        proxyServices.push(proxyService.getClass());
    }

    /**
     * 获取代理类
     * 
     * @param destClass 待处理的目标类
     * @param originalClass 原始的目标类
     * @return 用于代理的类
     */
    private Class getProxyClass(Class<?> destClass, Class<?> originalClass)
    {
        // Stops the climb at the top of the hierarchy, where getSuperclass returned null or
        // reached Object, meaning no known base was found.
        if (destClass == null || destClass == Object.class)
        {
            Logger.v(TAG, "Getting proxy class process finished: " + destClass);

            return null;
        }

        // Activity bases are tried before the service base at each level, and the nearest matching
        // ancestor wins.
        Class<?> result = proxyActivityMaps.get(destClass.getName());

        if (result != null)
            return result;

        if (FAKE_CLASS_PROXY_SERVICE.equals(destClass.getName()))
            return allocProxyService(originalClass);

        // Recurses one level up, keeping originalClass so an allocated service is recorded under
        // the plugin class itself.
        return getProxyClass(destClass.getSuperclass(), originalClass);
    }

    /**
     * 注册ProxyService
     */
    private void registerProxyServices()
    {
        tryRegisterProxyService(1);
    }

    /**
     * 尝试注册ProxyService
     * 
     * @param serviceOrder ProxyService的排序号
     */
    private void tryRegisterProxyService(int serviceOrder)
    {
        if (serviceOrder < maxTryTimes)
        {
            try
            {
                // Probing stops at the first missing number: the exception ends the chain, so a
                // missing ProxyService3 would leave ProxyService4 and later unregistered.
                Class<?> proxyService = Class.forName("com.elrotec.framework.proxy.ProxyService"
                        + serviceOrder);
                // Recursing before the push stacks the highest number at the bottom; with
                // ProxyService1 through ProxyService6 present, ProxyService6 is pushed first and
                // ProxyService1 ends on top, so pop hands out ProxyService1 first.
                tryRegisterProxyService(serviceOrder + 1);
                proxyServices.push(proxyService);
            }
            catch (ClassNotFoundException e)
            {
            }
        }
    }

    /**
     * 获取正在运行的代理类
     * 
     * @param serviceClassName Service的类名
     * @return 正在运行的代理类
     */
    private Class<?> getRunningProxyService(String serviceClassName)
    {
        return runningProxyServiceIndex.get(serviceClassName);
    }

}
