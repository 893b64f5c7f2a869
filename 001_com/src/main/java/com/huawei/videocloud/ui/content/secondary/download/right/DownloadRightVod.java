package com.huawei.videocloud.ui.content.secondary.download.right;

import android.content.Intent;
import android.os.Message;

import com.huawei.videocloud.logic.impl.player.right.data.PlayProductInfo;
import com.huawei.videocloud.logic.impl.player.right.task.AuthenticationTask;
import com.huawei.videocloud.sdk.mem.bean.Product;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * Rights of the VOD shown on the detail page, asked once per VOD. They decide whether it can be
 * played and downloaded, and what the pay view offers. The answer is posted to the page's handler
 * as the AuthenticationTask codes (5000 success ... 5006 device denied); the page stores what it
 * means in authResult.
 */
public final class DownloadRightVod {

    private static final String TAG = "DownloadRightVod";

    /**
     * What the rights answer means for the user.
     */
    public enum AuthResult {
        success, noPermission, needSubscribeMonth, needSubscribeOnce, locationAuthorizeFailed, deviceDenied, other
    }

    /**
     * Null until the answer for the current VOD has arrived.
     */
    public AuthResult authResult;

    public boolean authFailed = false;

    /**
     * Id of the VOD whose rights were asked last.
     */
    public String contentId;

    /**
     * The product a single purchase buys; null when none is offered.
     */
    public Product product;

    public Product onceProduct;

    public boolean isMonthly = false;

    private final PhoneVodDetailActivity activity;

    private final ViewHandler pageHandler;

    /**
     * Takes the product offered for a single purchase out of the answer, then hands the answer on
     * to the page.
     */
    private final ViewHandler resultHandler = new ViewHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (5002 == msg.what && msg.obj instanceof PlayProductInfo) {
                List<Product> onceProducts = ((PlayProductInfo) msg.obj).primaryProducts;
                product = (onceProducts == null || onceProducts.isEmpty()) ? null : onceProducts.get(0);
            }
            pageHandler.sendMessage(pageHandler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj));
        }
    };

    public DownloadRightVod(PhoneVodDetailActivity activity, ViewHandler handler) {
        this.activity = activity;
        this.pageHandler = handler;
    }

    /**
     * Asks the rights of a VOD. Nothing is asked for a null VOD.
     */
    public void queryRight(Vod vod) {
        if (null == vod) {
            Logger.d(TAG, "queryRight, vod is null.");
            return;
        }
        contentId = vod.getId();
        authResult = null;
        authFailed = false;
        product = null;
        onceProduct = null;
        isMonthly = false;
        new AuthenticationTask(activity, resultHandler).authenticate(vod);
    }

    /**
     * Download entry for a VOD: with its rights granted the download screen opens; otherwise its
     * rights are asked again and the page answers as for queryRight.
     */
    public void download(Vod vod) {
        if (null == vod) {
            return;
        }
        if (AuthResult.success == authResult && vod.getId() != null && vod.getId().equals(contentId)) {
            activity.startActivity(new Intent(activity, DownloadActivity.class));
        } else {
            queryRight(vod);
        }
    }
}
