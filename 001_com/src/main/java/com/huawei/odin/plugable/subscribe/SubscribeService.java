/*
 * Billing stand-in: there is no subscription or payment service here. The user is never a VIP,
 * has no subscribed product, and no purchase is ever granted; every subscription screen only
 * shows a notice that subscription is not available.
 */
package com.huawei.odin.plugable.subscribe;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.elrotec.plugable.api.videosdk.data.Order;

/**
 * Subscribe service ("subscribe.IServiceSubscribe"), a billing stand-in that answers "unpaid".
 */
public class SubscribeService implements IServiceSubscribe
{
    private static final String TAG = "SubscribeService";

    /**
     * The notice every subscription screen shows.
     */
    static final String NOTICE = "Subscription is not available here.";

    public SubscribeService()
    {
    }

    @Override
    public boolean isVip()
    {
        return false;
    }

    @Override
    public Order getSubscribedProduct()
    {
        return null;
    }

    @Override
    public void clearSubscribedProduct()
    {
        // Nothing is ever subscribed, so there is nothing to forget.
    }

    @Override
    public void startVipActivity(String cpId)
    {
        Logger.d(TAG, "startVipActivity from " + cpId + ": not available");
        ToastUtil.showLongToast(NOTICE);
    }

    @Override
    public void jumpToSubscribePage(Activity activity, String playId, String playType, String cpId)
    {
        Logger.d(TAG, "jumpToSubscribePage for " + playId + ": not available");
        ToastUtil.showLongToast(activity, NOTICE);
    }

    @Override
    public IViewProxy displaySubscribeDialog(Activity activity, String productId, String contentId, String price,
            String contentName, int mode)
    {
        Logger.d(TAG, "displaySubscribeDialog for " + contentId + ": not available");
        return new NoticeViewProxy(activity);
    }

    /**
     * The subscribe "dialog": its view is the notice, and fetching shows the notice as a toast,
     * since the caller does not place the view. It never reports a purchase.
     */
    private static final class NoticeViewProxy extends BaseViewProxy
    {
        NoticeViewProxy(Activity activity)
        {
            super(activity);
        }

        @Override
        protected View onViewCreated()
        {
            TextView notice = new TextView(activity);
            notice.setGravity(Gravity.CENTER);
            notice.setText(NOTICE);
            return notice;
        }

        @Override
        protected void onViewInit(View v)
        {
        }

        @Override
        protected void onFetchData()
        {
            ToastUtil.showLongToast(activity, NOTICE);
        }

        @Override
        protected void onDestroy()
        {
        }
    }
}
