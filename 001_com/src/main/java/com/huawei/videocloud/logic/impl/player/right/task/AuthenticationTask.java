package com.huawei.videocloud.logic.impl.player.right.task;

import android.content.Context;
import android.os.Message;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.adapter.conf.error.ErrorMapper;
import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.controller.authorization.impl.AuthorizationControllerImpl;
import com.huawei.videocloud.controller.authorization.listener.AuthorizationListener;
import com.huawei.videocloud.logic.impl.player.right.data.PlayProductInfo;
import com.huawei.videocloud.sdk.mem.bean.Product;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * Authorization fetcher implementation and product list provider
 * 
 *
 */
public final class AuthenticationTask implements AuthorizationListener {
    /**
     * Authorization controller entity
     */
    public AuthorizationControllerImpl authorizer;

    /**
     * Application context instance
     */
    private Context context;
    /**
     * Target of every result message (codes 5000 to 5006). It must be set before any callback
     * fires.
     */
    private ViewHandler handler = null;
    
    /**
     * Keep the handler instance and create the authorization controller.
     * 
     * @param context
     *            Application context instance
     * @param handlerInstance
     *            Current view handler instance
     */
    public AuthenticationTask(Context context, ViewHandler handlerInstance) {
        this.context = context;

        this.handler = handlerInstance;

        // Instantiation the entity with callback function
        authorizer = new AuthorizationControllerImpl(context, this);
    }

    /**
     * Authorize the vod when its id and content type are present
     * 
     * @param vod
     *            Vod information
     */
    public void authenticate(Vod vod) {
        Logger.d("AuthenticationTask", "AuthenticationTask->authenticationVod()");

        // With no vod, id or content type nothing is requested and no message is ever sent, so the
        // handler gets no reply.
        if (null != vod && null != vod.getId() && null != vod.getTypeAsContentType()) {
            authorizer.authorizeContent(vod.getId(), vod.getTypeAsContentType());
        }
    }

    /**
     * @param playablePid
     *            Product ID
     * 
     * @see AuthorizationListener#onProductIdReceived(String)
     */
    @Override
    public void onProductIdReceived(String playablePid) {
        Logger.d("AuthenticationTask", "AuthenticationTask->onAuthorizationSuccess()");
        Message message = handler.obtainMessage();
        message.what = 5000;
        // The product id is passed as is and may be null; PlayRightVod turns a non-String obj into
        // "".
        message.obj = playablePid;
        message.sendToTarget();
    }

    /**
     * @param errorCode Error code of the authorization
     * @param config Error message configuration
     * 
     * @see AuthorizationListener#onAuthorizationFailed2(int, ErrorResult)
     */
    @Override
    public void onAuthorizationFailed2(int errorCode, ErrorResult config) {
        Logger.d("AuthenticationTask", "AuthenticationTask->onAuthorizationFailed()");
        Message message = handler.obtainMessage();

        // 403 maps to 5004, which PlayRightVod handles like a product failure. Two specific codes
        // get their own messages, and every other code becomes a plain failure (5001).
        if (403 == errorCode) {
            Logger.d("AuthenticationTask", "AUTHORIZATION_FAIL_NO_PERMISSION");
            message.what = 5004;
        } else if (85983372 == errorCode) {
            message.what = 5005;
        } else if (85983382 == errorCode) {
            message.what = 5006;
        } else {
            message.what = 5001;
        }
        message.obj = config;
        message.sendToTarget();
    }

    /**
     * Callback function if there is any error for authorization process
     * 
     * @see AuthorizationListener#onAuthorizationError()
     */
    @Override
    public void onAuthorizationError() {
        Logger.d("AuthenticationTask", "AuthenticationTask->onException()");
        Message message = handler.obtainMessage();
        message.what = 5001;
        // A synthetic ErrorResult, so 5001 always carries one: code -34001 with the network error
        // text.
        ErrorResult config = new ErrorResult();
        config.code = -34001L;
        config.description = ErrorMapper.replaceCallNumber(context.getString(R.string.m_network_error));
        message.obj = config;
        message.sendToTarget();
    }

    /**
     * @param config
     *            Configuration instance
     * @param secondaryProducts
     *            Product list
     * @param primaryProducts
     *            Product list
     * 
     * @see AuthorizationListener#onMonthAndTimeList(ErrorResult, List, List)
     */
    @Override
    public void onMonthAndTimeList(ErrorResult config, List<Product> secondaryProducts,
            List<Product> primaryProducts) {
        Logger.i("AuthenticationTask", "AuthenticationTask->onAuthorizationWithProduct()");
        PlayProductInfo playProductInfo = new PlayProductInfo();
        playProductInfo.config = config;
        playProductInfo.primaryProducts = primaryProducts;
        playProductInfo.secondaryProducts = secondaryProducts;
        Message msg = handler.obtainMessage();
        // Both lists must be non-null. With no products at all this is a plain failure (5001)
        // carrying config; otherwise the product lists go out with 5002.
        if (secondaryProducts.isEmpty() && primaryProducts.isEmpty()) {
            msg.what = 5001;
            msg.obj = config;
        } else {
            msg.what = 5002;
            msg.obj = playProductInfo;
        }
        msg.sendToTarget();
    }
}
