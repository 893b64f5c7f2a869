package com.huawei.videocloud.framework.component.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;

/**
 * Sharing a video to Facebook and Twitter through their web share dialogs, opened in the browser.
 * Whether each network is offered is decided by the config switches
 * "cfg_top_support_facebookshare" and "cfg_top_support_twittershare": only "0" turns one off.
 */
public final class ShareManager {
    private static final String TAG = "ShareManager";

    private static final String FACEBOOK_FEED_URL = "https://www.facebook.com/dialog/feed";

    private static final String TWITTER_TWEET_URL = "https://twitter.com/intent/tweet";

    private static final ShareManager INSTANCE = new ShareManager();

    /**
     * Facebook app id from "cfg_top_facebook_aceess_key", read by initShareFacebookLogic.
     */
    private String facebookAppId;

    private ShareManager() {

    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public boolean supportFacebookShare() {
        return !"0".equals(ConfigCenterWrapper.getInstance().get("cfg_top_support_facebookshare"));
    }

    public boolean supportTwitterShare() {
        return !"0".equals(ConfigCenterWrapper.getInstance().get("cfg_top_support_twittershare"));
    }

    /**
     * Takes the Facebook app id from the config; run again whenever the config value changes.
     */
    public void initShareFacebookLogic() {
        facebookAppId = (String) ConfigCenterWrapper.getInstance().get("cfg_top_facebook_aceess_key");
        Logger.d(TAG, "initShareFacebookLogic, app id set: " + !TextUtils.isEmpty(facebookAppId));
    }

    /**
     * Opens the Facebook feed dialog for the link, with the video's name, poster and text.
     */
    public void shareToFacebook(Context context, String name, String poster, String text, String url) {
        Uri.Builder builder = Uri.parse(FACEBOOK_FEED_URL).buildUpon();
        appendParameter(builder, "app_id", facebookAppId);
        appendParameter(builder, "link", url);
        appendParameter(builder, "picture", poster);
        appendParameter(builder, "name", name);
        appendParameter(builder, "description", text);
        appendParameter(builder, "redirect_uri", url);
        open(context, builder.build());
    }

    /**
     * Opens the Twitter compose page with the text, or the video's name when there is no text, and
     * the link.
     */
    public void shareToTwitter(Context context, String name, String text, String url) {
        Uri.Builder builder = Uri.parse(TWITTER_TWEET_URL).buildUpon();
        appendParameter(builder, "text", TextUtils.isEmpty(text) ? name : text);
        appendParameter(builder, "url", url);
        open(context, builder.build());
    }

    /**
     * Empty values are left out of the query.
     */
    private static void appendParameter(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }

    private static void open(Context context, Uri uri) {
        Logger.d(TAG, "share through " + uri.getHost());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
