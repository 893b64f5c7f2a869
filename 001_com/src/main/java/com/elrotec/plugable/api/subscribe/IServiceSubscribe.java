package com.elrotec.plugable.api.subscribe;

import android.app.Activity;

import com.elrotec.plugable.api.videosdk.data.Order;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;

/**
 * Subscribe service ("subscribe.IServiceSubscribe"): the user's VIP subscription and the
 * subscription screens.
 * <p>
 * It names the app's IViewProxy, so it lives in the app module under the API package.
 */
public interface IServiceSubscribe {

    boolean isVip();

    /**
     * @return the VIP product the user subscribed to, or null when none
     */
    Order getSubscribedProduct();

    /**
     * Forgets the subscribed product, as on logout.
     */
    void clearSubscribedProduct();

    /**
     * Opens the VIP subscription screen; cpId tells the statistics where it was asked for.
     */
    void startVipActivity(String cpId);

    void jumpToSubscribePage(Activity activity, String playId, String playType, String cpId);

    /**
     * Creates the dialog to subscribe to a product for a content.
     *
     * @param mode 0 offers the monthly and the single-payment choice, 1 the single payment only
     * @return the dialog's view proxy; the caller calls getView and fetchData, and destroy at the
     *         end
     */
    IViewProxy displaySubscribeDialog(Activity activity, String productId, String contentId, String price,
            String contentName, int mode);
}
