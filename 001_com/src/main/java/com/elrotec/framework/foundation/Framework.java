package com.elrotec.framework.foundation;

import android.content.Context;

import com.huawei.odin.plugable.boot.BootService;
import com.huawei.odin.plugable.content.ContentService;
import com.huawei.odin.plugable.livevideo.LiveVideoService;
import com.huawei.odin.plugable.mine.MineService;
import com.huawei.odin.plugable.player.PlayerService;
import com.huawei.odin.plugable.subscribe.SubscribeService;
import com.huawei.odin.plugable.usermgr.UserMgrService;
import com.huawei.odin.plugable.videosdk.VideoSDKService;
import com.elrotec.framework.config.ConfigType;
import com.elrotec.framework.config.CustomizedConfig;
import com.elrotec.framework.config.FixedConfig;
import com.elrotec.framework.plugable.LogcatLogger;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.plugable.api.AbilityServiceFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plug-in host. Plug-ins here are built into the app: their classes come from the app's own
 * class loader, and each offers its services as objects registered under the name of an API
 * interface.
 * <p>
 * Names are relative to the API namespace com.elrotec.plugable.api, with or without a leading dot
 * ("content.IServiceContent", ".standard.ILogger"); a full interface name is accepted as well. All
 * three forms find the same service.
 */
public class Framework {

    private static final String TAG = "Framework";

    private static final String API_NAME_SPACE = FixedConfig.Constants.PLUGABLE_EXPOSED_API_NAME_SPACE;

    private static final Framework instance = new Framework();

    /**
     * Services by full interface name.
     */
    private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

    private volatile boolean initialized = false;

    /**
     * Receives the outcome of init.
     */
    public interface OnInitListener {

        /**
         * @param isSuccess true when the framework and its services are ready
         */
        void onInit(boolean isSuccess);
    }

    private Framework() {
    }

    public static Framework getInstance() {
        return instance;
    }

    /**
     * Starts the framework: readies the ability services and the plug-in class finder with the
     * application context, creates and registers the plug-in services and switches logging to the
     * standard logger. The listener is called before this returns. A second call only reports
     * success again; the services are not created twice.
     *
     * @param context any context of the app
     * @param listener told the outcome
     */
    public void init(Context context, OnInitListener listener) {
        if (!initialized) {
            try {
                Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
                AbilityServiceFactory.getInstance().init(appContext);
                ProxyManager.classFinder = new PluginClassFinder(appContext.getClassLoader());
                registerServices(appContext);
                Logger.attachService();
                initialized = true;
            } catch (RuntimeException e) {
                Logger.e(TAG, "Framework init failed", e);
                listener.onInit(false);
                return;
            }
        }
        listener.onInit(true);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Registers a service under a name; a later registration under the same name replaces it, and
     * a null service removes it.
     *
     * @param name interface name, relative to the API namespace or full
     * @param service the implementation
     */
    public void registerService(String name, Object service) {
        if (service == null) {
            services.remove(toFullName(name));
        } else {
            services.put(toFullName(name), service);
        }
    }

    /**
     * @param name interface name, relative to the API namespace or full
     * @return the service registered under the name, or null when there is none
     */
    public Object findService(String name) {
        if (name == null) {
            return null;
        }
        Object service = services.get(toFullName(name));
        if (service == null) {
            Logger.w(TAG, "Service not found: " + name);
        }
        return service;
    }

    public boolean isServiceAvailable(String name) {
        return name != null && services.containsKey(toFullName(name));
    }

    /**
     * Records a class whose loading the host takes over from the plug-ins (ConfigType
     * InterceptClass). With one class loader for host and plug-ins, the host's class is the one
     * every plug-in sees already.
     */
    public void interceptClass(String className) {
        CustomizedConfig.getInstance().setConfig(ConfigType.InterceptClass, className);
    }

    /**
     * Creates and registers the plug-in services.
     */
    private void registerServices(Context context) {
        registerService(".standard.ILogger", new LogcatLogger());
        registerService("usermgr.IServiceUserMgr", new UserMgrService(context));
        registerService("content.IServiceContent", new ContentService());
        registerService("boot.IServiceBoot", new BootService());
        registerService("mine.IServiceMine", new MineService());
        registerService("player.IServicePlayer", new PlayerService());
        registerService("subscribe.IServiceSubscribe", new SubscribeService());
        registerService("livevideo.IServiceLiveVideo", new LiveVideoService());
        registerService("videosdk.IServiceVideoSDK", new VideoSDKService());
    }

    private static String toFullName(String name) {
        if (name.startsWith(API_NAME_SPACE + ".")) {
            return name;
        }
        return name.startsWith(".") ? API_NAME_SPACE + name : API_NAME_SPACE + "." + name;
    }
}
