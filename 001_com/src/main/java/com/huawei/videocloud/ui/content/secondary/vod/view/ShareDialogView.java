/*
 * Builds a share panel for one Vod. The constructor inflates the layout and shows or hides each
 * network's row by ShareManager's support flags. It then wires both buttons and last calls
 * initShareUrl, which fills the title, poster, id, share text and per-network links from config.
 * The click handlers only read those fields, so they send whatever initShareUrl stored. One
 * SharesEvent instance is built on the first tap and reused for every later tap.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.framework.component.share.ShareManager;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.SharesEvent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.elrotec.framework.plugable.Logger;

import java.util.Map;

/**
 * Share panel with Facebook and Twitter buttons. Each tap shares, records a SharesEvent, then
 * tells the listener which button was tapped.
 */
public final class ShareDialogView extends LinearLayout {
    /**
     * The six string fields are written once by initShareUrl and read by the click handlers at tap
     * time.
     */
    private String facebookUrl;
    private String vodName;
    private String poster;
    /**
     * Stays null unless the configured text is non-empty, contains ${VodName} and the title is
     * non-empty.
     */
    private String shareText;
    private String twitterUrl;
    private String vodId;
    private ImageView twitterButton;
    private ImageView facebookButton;
    private LinearLayout twitterLayout;
    private LinearLayout facebookLayout;
    private Context context;
    private OnShareButtonClickListener listener;

    /**
     * Told after a share button was tapped and its share started.
     */
    public interface OnShareButtonClickListener {
        /**
         * @param id view id of the tapped button
         */
        void onClickButton(int id);
    }

    /**
     * Created on the first tap and then reused; each tap overwrites all four of its fields before
     * sending, so a later tap resends the same object with the other network's label.
     */
    SharesEvent sharesEvent;

    /**
     * <p/>
     * 构造方法
     */
    public ShareDialogView(Context context, Vod vod, OnShareButtonClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Attaching to this view makes the layout's views children of this panel, so the lookups
        // below search it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_share, this, true);
        twitterButton = (ImageView) view.findViewById(R.id.img_twitter);
        facebookButton = (ImageView) view.findViewById(R.id.img_facebook);
        facebookLayout = (LinearLayout) view.findViewById(R.id.ll_facebook);
        twitterLayout = (LinearLayout) view.findViewById(R.id.ll_twitter);

        // A row hidden here takes its button with it, so that network's click handler cannot run.
        boolean supportFacebook = ShareManager.getInstance().supportFacebookShare();
        boolean supportTwitter = ShareManager.getInstance().supportTwitterShare();

        if (supportFacebook) {
            facebookLayout.setVisibility(View.VISIBLE);
        } else {
            facebookLayout.setVisibility(View.GONE);
        }

        if (supportTwitter) {
            twitterLayout.setVisibility(View.VISIBLE);
        } else {
            twitterLayout.setVisibility(View.GONE);
        }

        facebookButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the fields as set by initShareUrl, which runs at the end of the
                // constructor, before the view can receive taps.
                ShareManager.getInstance().shareToFacebook(ShareDialogView.this.context, vodName, poster, shareText, facebookUrl);

                if (sharesEvent == null) {
                    sharesEvent = new SharesEvent();
                }
                // The vod id goes into the table-name slot and the network label into the
                // error-codes slot, as the event type defines them.
                sharesEvent.setTableName(vodId);
                sharesEvent.setUserType(BuypointUtil.getUserType());
                sharesEvent.setErrorCodes("facebook");
                sharesEvent.setMovieName(vodName);
                StatManager.getInstance().sendEvent(sharesEvent);

                if (ShareDialogView.this.listener != null) {
                    // Told after the share and the stat event. A null listener skips it.
                    ShareDialogView.this.listener.onClickButton(v.getId());
                }
            }
        });
        twitterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Twitter share takes no poster, unlike the Facebook call.
                ShareManager.getInstance().shareToTwitter(ShareDialogView.this.context, vodName, shareText, twitterUrl);

                if (sharesEvent == null) {
                    sharesEvent = new SharesEvent();
                }
                sharesEvent.setTableName(vodId);
                sharesEvent.setUserType(BuypointUtil.getUserType());
                sharesEvent.setErrorCodes("twitter");
                sharesEvent.setMovieName(vodName);
                StatManager.getInstance().sendEvent(sharesEvent);

                if (ShareDialogView.this.listener != null) {
                    ShareDialogView.this.listener.onClickButton(v.getId());
                }
            }
        });
        // Runs after both listeners are attached; it must run before any tap so the handlers see
        // filled fields.
        initShareUrl(vod);
    }

    @SuppressWarnings("unchecked")
    private void initShareUrl(Vod vod) {
        // The type picks the config key set: 0, 1 and 1002 each have their own URLs and text map.
        // Any other type leaves both URLs empty and desc empty, so shareText stays null.
        int vodType = ColumnHelpUtils.getVodType(vod);
        String vodName = vod.getName();
        String FBUrl = "";
        String TWUrl = "";
        String desc = "";
        Map<String, String> vodShareTextMap;
        // The system language is the key into the per-language share-text map.
        String sysLang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        if (vodType == 0) {
            FBUrl = (String) ConfigCenterWrapper.getInstance().get("cfg_top_vod_fb_share_url");
            TWUrl = (String) ConfigCenterWrapper.getInstance().get("cfg_top_vod_tw_share_url");
            vodShareTextMap = (Map<String, String>) ConfigCenterWrapper.getInstance().get("cfg_top_vod_share_text_map");
            // A map with no entry for the language gives null, which the isEmpty check below
            // treats like empty text.
            desc = vodShareTextMap.get(sysLang);
            Logger.d("VODShareDialog", "onClickShareBtn(),shareText:" + desc);
        } else if (vodType == 1) {
            FBUrl = (String) ConfigCenterWrapper.getInstance().get("cfg_top_serial_fb_share_url");
            TWUrl = (String) ConfigCenterWrapper.getInstance().get("cfg_top_serial_tw_share_url");
            vodShareTextMap = (Map<String, String>) ConfigCenterWrapper.getInstance().get("cfg_top_serial_share_text_map");
            desc = vodShareTextMap.get(sysLang);
            Logger.d("VODShareDialog", "onClickShareBtn(),shareText:" + desc);
        } else if (vodType == 1002) {
            FBUrl = (String) ConfigCenterWrapper.getInstance().get("cfg_top_playlet_fb_share_url");
            TWUrl = (String) ConfigCenterWrapper.getInstance().get("cfg_top_playlet_tw_share_url");
            vodShareTextMap = (Map<String, String>) ConfigCenterWrapper.getInstance().get("cfg_top_playlet_share_text_map");
            desc = vodShareTextMap.get(sysLang);
            Logger.d("VODShareDialog", "onClickShareBtn(),shareText:" + desc);
        }

        // Example: desc "Watch ${VodName} now" and title "Film" give shareText "Watch Film now". A
        // desc without the placeholder is not used, and shareText keeps its earlier value.
        if (!TextUtils.isEmpty(desc)) {
            if (desc.contains("${VodName}") && !TextUtils.isEmpty(vodName)) {
                shareText = desc.replace("${VodName}", vodName);
                Logger.d("VODShareDialog", "onClickShareBtn(),shareText:" + shareText);
            }
        }

        this.vodName = vodName;
        // The vod and its picture must be non-null here; the poster string is passed only to the
        // Facebook share.
        this.poster = vod.getPicture().getPoster();
        this.vodId = vod.getId();
        this.facebookUrl = FBUrl;
        this.twitterUrl = TWUrl;

        Logger.d("VODShareDialog", "@@@@desc:" + shareText);
        Logger.d("VODShareDialog", "@@@@FBUrl:" + FBUrl);
        Logger.d("VODShareDialog", "@@@@TWUrl:" + TWUrl);
    }
}
