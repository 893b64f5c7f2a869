/*
 * A singleton accessor that looks up the subscription service by name on first use. The static
 * open methods call that service directly, so getInstance() must have run at least once
 * beforehand. Until then the field is null and those calls throw NullPointerException.
 */
package com.huawei.videocloud.logic.impl.subscribe;

import android.app.Activity;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;

public final class SubscribeHelper{
    
    /**
     * 单例
     */
    private static SubscribeHelper instance;
    
    /**
     * 订购插件
     */
    private static IServiceSubscribe serviceSubscribe;
    
    /**
     * 单例对象
     * 
     * @return helper
     */
    public static SubscribeHelper getInstance() {
        if (instance == null) {
            instance = new SubscribeHelper();
        }
        // The lookup is retried on each getInstance call while it still yields null, not only when
        // the instance is first created.
        if(serviceSubscribe == null){
            serviceSubscribe = (IServiceSubscribe) Framework.getInstance()
                    .findService("subscribe.IServiceSubscribe"); 
        }
        return instance;
    }

    /**
     * 打开VIP订购界面
     * 
     * @param cpId cp id
     */
    public static void openVipPage(String cpId) {
        serviceSubscribe.startVipActivity(cpId);
    }
    
    
    public static void openSubscribePage(Activity activity, String playId, String playType, String cpId){
        // The activity and the play identifiers are passed through unchanged. Opening the page is
        // left to the service.
        serviceSubscribe.jumpToSubscribePage(activity, playId, playType, cpId);
    }
}
