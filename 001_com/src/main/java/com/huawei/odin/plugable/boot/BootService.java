package com.huawei.odin.plugable.boot;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.odin.plugable.usermgr.UserMgrService;
import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.loader.IBootService;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;

/**
 * The boot plug-in: logs in, then opens the main screen, or for a deep link to a VOD the main
 * screen with the VOD's detail page on top, and closes the splash.
 */
public class BootService implements IBootService {

    private static final String TAG = "BootService";

    /**
     * The type the splash gives a deep link of the form videocloud://mvideocloud/vod/&lt;id&gt;.
     */
    private static final String INPUT_TYPE_VOD = "vod";

    @Override
    public void start(final Activity activity, ConfigCenter configCenter, final String inputId,
            final String inputType, final String from) {
        Logger.i(TAG, "start, inputId:" + inputId + ", inputType:" + inputType + ", from:" + from);
        UserMgrService userMgr = (UserMgrService) Framework.getInstance().findService("usermgr.IServiceUserMgr");
        userMgr.login(new Runnable() {
            @Override
            public void run() {
                boolean toVod = INPUT_TYPE_VOD.equals(inputType) || INPUT_TYPE_VOD_DETAIL.equals(inputType);
                if (toVod && !TextUtils.isEmpty(inputId)) {
                    VodUtil.getInstance().goToVodDetail(activity, inputId, true);
                } else {
                    activity.startActivity(new Intent(activity, PhoneMainActivity.class));
                }
                activity.finish();
            }
        });
    }

    /**
     * Ads are not part of this build: there is no ad policy to fetch.
     */
    @Override
    public void getAdPolicyByID() {
    }
}
