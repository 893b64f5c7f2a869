/*
 * Process-wide singleton that opens the video detail screen from lists, bookmarks, boot and ID
 * entry points. It also formats prices and cast lists, sets charge badges, reports detail and
 * topic statistics, and turns a video into player input. Entry flags such as isComeFromPush,
 * isFromExternal and isComeFromBoot are instance fields: one call sets them and the next
 * navigation reads them, so a setter must run right before the goToVodDetail call it should
 * affect. Each navigation builds an intent for the detail activity carrying the video in a bundle
 * and records isStartVodDetail in shared preferences. The list and boot paths also send a
 * statistics event.
 */
package com.huawei.videocloud.ui.content.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.TopicsDetailsEvent;
import com.huawei.videocloud.framework.component.stat.events.VideoDetailsEvent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.logic.impl.player.core.playback.BitrateSelector;
import com.huawei.videocloud.sdk.mem.bean.CastInfo;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodBlackActivity;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.player.data.MediaInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

/**
 * 影片工具类
 */
public final class VodUtil {
    private static final String TAG = "VodUtil";
    /**
     * 演员
     */
    public static final String ACTOR = "actor";
    /**
     * 导演
     */
    public static final String DIRECTOR = "director";
    /**
     * Entry flags copied into the next detail intent as extras and reset to false by the
     * navigation that sends them.
     */
    private boolean isComeFromPush = false;//推送
    private boolean isFromExternal = false;//外部页面
    /**
     * 是否从启动页进入
     */
    private boolean isComeFromBoot = false;
    private boolean isFromStill = false;
    /**
     * Lazily created by getInstance, which is synchronized so concurrent first calls share one
     * instance.
     */
    private static VodUtil gInstance = null;


    /**
     * 记录getRateResolution中间值
     */
    private BitrateSelector mResolution2BitRate;

    public boolean isFromStill() {
        return isFromStill;
    }

    public void setFromStill(boolean stillBg) {
        this.isFromStill = stillBg;
    }

    /**
     * 标记是否从推送进入
     */
    public void setComeFromPush(boolean comeFromPush) {
        this.isComeFromPush = comeFromPush;
    }

    private VodUtil() {
    }

    public static synchronized VodUtil getInstance() {
        if (null == gInstance) {
            gInstance = new VodUtil();
        }
        return gInstance;
    }

    public void setResolution2BitRate(BitrateSelector mResolution2BitRate) {
        this.mResolution2BitRate = mResolution2BitRate;
    }

    public BitrateSelector getRateResolution() {
        return mResolution2BitRate;
    }

    /**
     * 获取所有的导演或演员
     */
    public Map<String, String> getCasts(List<CastInfo> in) {
        Map<String, String> result = new HashMap<String, String>();
        StringBuilder actorSb = new StringBuilder();
        StringBuilder directorSb = new StringBuilder();
        if (null == in || in.isEmpty()) {
            return result;
        }

        for (int i = 0; i < in.size(); i++) {
            CastInfo cast = in.get(i);
            String roleType = cast.getRoleType();
            String castName = cast.getCastName();
            if (null != castName) {
                if (roleType.equals("1")) {
                    directorSb.append(castName + ",");
                } else if (roleType.equals("0")) {
                    actorSb.append(castName + " ,");
                }
            }
        }
        String directors = directorSb.length() > 0 ? directorSb.substring(0, directorSb.length() - 1)
                : "";
        String actors = actorSb.length() > 1 ? actorSb.substring(0, actorSb.length() - 1) : "";
        result.put(DIRECTOR, directors);
        result.put(ACTOR, actors);
        return result;
    }

    /**
     * 价格转换：带小数点的价格先四舍五入取整；长度超过3位时在倒数第3位前插入小数点；负数返回null。
     */
    public String getTransformedPrice(String price) {
        if (price != null) {
            if (price.contains(".")) {
                long value = Math.round(Double.parseDouble(price));
                if (value < 0) {
                    return price = null;
                } else {
                    price = String.valueOf(value);
                }
            }
            if (price.length() > 3) {
                int onefOld = price.length();
                int twofOld = onefOld - 3;
                String start = price.substring(0, twofOld);
                String end = price.substring(twofOld, onefOld);
                price = start + "." + end;
            } else {
                if (Integer.parseInt(price) < 0) {
                    price = null;
                }
            }
        }
        return price;
    }

    /**
     * Pads a price to two decimals: "5" becomes "5.00" and "5.5" becomes "5.50". A value with two
     * or more digits after the dot is returned unchanged, and null stays null.
     */
    public String getTransformPrice(String price) {
        if (price != null) {
            if (price.contains(".")) {
                if (price.substring(price.indexOf(".")).length() == 2) {
                    price = price + "0";
                }
            } else {
                price = price + ".00";
            }
        }
        return price;
    }

    /**
     * 跳转详情页
     */
    public void goToVodDetail(Context mContext, Vod info, String vodFrom, String vodId, String poster) {
        if (info != null) {
            goToVodNormalDetail(mContext, info, vodFrom);
        }

    }

    /**
     * Stores isFromExternal for goToVodNormalDetail, which turns it into the isFullScreen extra
     * and clears it; navigation happens only when the video's series type is non-zero.
     */
    public void goToVodDetail(Context mContext, Vod info, boolean isFromExternal, String vodFrom, String vodId, String poster) {
        if (info != null) {
            this.isFromExternal = isFromExternal;
            if (info.getSeriesType() != 0) {
                goToVodNormalDetail(mContext, info, vodFrom);
            }
        }
    }

    public void goToVodDetail(Context mContext, Vod info, int index, String vodFrom, String vodId, String poster) {
        if (info != null) {
            goToVodNormalDetail(mContext, info, index, vodFrom);
        }
    }

    /**
     * 启动界面直接跳转详情页
     */
    public void goToVodDetail(Context mContext, String ratingId, boolean goAll) {
        if (!StringUtil.isEmpty(ratingId)) {
            isComeFromBoot = goAll;

            Vod vod = new Vod();
            vod.setId(ratingId);
            vod.setVodType(0);
            vod.setType("VIDEO_VOD");

            Intent bootIntent = new Intent(mContext, PhoneMainActivity.class);
            bootIntent.putExtra("isFromBoot", isComeFromBoot);
            Intent goIntent = new Intent(mContext, PhoneVodBlackActivity.class);
            goIntent.putExtra("isFromBoot", isComeFromBoot);
            Bundle bundle = new Bundle();
            if (vod.getVodType() == 0)
                bundle.putSerializable("mvod", vod);
            else
                bundle.putSerializable("fvod", vod);
            goIntent.putExtras(bundle);

            isComeFromBoot = false;
            //记录已启动详情页
            StaticClass.saveSPData(App.getContext(), "isStartVodDetail", true);
            // startActivities places the main activity below the detail activity in the back
            // stack, with the detail page on top.
            mContext.startActivities(new Intent[]{bootIntent, goIntent});
            videoDetailBuyPoints("boot", vod);
        }
    }

    /**
     * 根据影片ID跳转详情页
     */
    public void goToVodDetail(Context mContext, String ratingId) {
        if (!StringUtil.isEmpty(ratingId)) {
            Vod vod = new Vod();
            vod.setId(ratingId);
            vod.setVodType(0);
            vod.setType("VIDEO_VOD");

            Intent goIntent = new Intent(mContext, PhoneVodBlackActivity.class);
            Bundle bundle = new Bundle();
            if (vod.getVodType() == 0)
                bundle.putSerializable("mvod", vod);
            else
                bundle.putSerializable("fvod", vod);
            goIntent.putExtras(bundle);

            isComeFromBoot = false;
            //记录已启动详情页
            StaticClass.saveSPData(App.getContext(), "isStartVodDetail", true);
            mContext.startActivity(goIntent);
        }
    }

    /**
     * 跳转书签对应的详情页
     */
    public void goToComboBookmarkDetail(Context mContext, ComboBookmark info) {
        Vod myself = info.myself;
        Vod vod = info.parent;
        if (myself == null) {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.m_detail_off_shelf));
        } else {
            Intent goIntent = new Intent(mContext, PhoneVodBlackActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("mvod", myself);
            bundle.putSerializable("fvod", vod);
            goIntent.putExtra("isTitleOrPoster", myself.getTitleOrPoster());
            bundle.putSerializable("time", info.bookmark.getTime());
            goIntent.putExtras(bundle);
            StaticClass.saveSPData(App.getContext(), "isStartVodDetail", true);
            mContext.startActivity(goIntent);
        }
    }

    /**
     * 跳转详情页
     */
    private void goToVodNormalDetail(Context mContext, Vod fVod, String vodFrom) {
        if (fVod != null) {
            Intent goIntent = new Intent(mContext, PhoneVodBlackActivity.class);
            goIntent.putExtra("isFromPush", isComeFromPush);
            goIntent.putExtra("isFromBoot", isComeFromBoot);
            goIntent.putExtra("isTitleOrPoster", fVod.getTitleOrPoster());
            goIntent.putExtra("vodFrom", vodFrom);
            if (isFromExternal) {
                goIntent.putExtra("isFullScreen", true);
                isFromExternal = false;
            }

            Bundle bundle = new Bundle();
            if (fVod.getVodType() == 0)
                bundle.putSerializable("mvod", fVod);
            else
                bundle.putSerializable("fvod", fVod);
            goIntent.putExtras(bundle);

            isComeFromPush = false;
            isComeFromBoot = false;
            //记录已启动详情页
            StaticClass.saveSPData(App.getContext(), "isStartVodDetail", true);
            mContext.startActivity(goIntent);
            // The statistics event is sent after the activity start, using the same vodFrom as the
            // intent extra.
            videoDetailBuyPoints(vodFrom, fVod);
        }
    }

    /**
     * 跳转详情页(带索引信息)
     */
    private void goToVodNormalDetail(Context mContext, Vod fVod, int index, String vodFrom) {
        if (fVod != null) {
            Intent goIntent = new Intent(mContext, PhoneVodBlackActivity.class);
            goIntent.putExtra("isFromPush", isComeFromPush);
            goIntent.putExtra("isTitleOrPoster", fVod.getTitleOrPoster());
            goIntent.putExtra("vodIndex", index);
            goIntent.putExtra("vodFrom", vodFrom);

            Bundle bundle = new Bundle();
            if (fVod.getVodType() == 0)
                bundle.putSerializable("mvod", fVod);
            else
                bundle.putSerializable("fvod", fVod);
            goIntent.putExtras(bundle);

            isComeFromPush = false;
            //记录已启动详情页
            StaticClass.saveSPData(App.getContext(), "isStartVodDetail", true);
            mContext.startActivity(goIntent);
            videoDetailBuyPoints(vodFrom, fVod);
        }
    }


    /**
     * 获取影片清晰度
     */
    public int getHdType(List<NamedParameter> hdType) {
        int hd = -1;
        String profileName = StaticClass.getNamedParameterValue(hdType, "superscript");
        if (profileName != null) {
            try {
                hd = Integer.parseInt(profileName.split(",", -1)[0]);
            } catch (NumberFormatException e) {
            } catch (PatternSyntaxException e) {
            }
        }
        return hd;
    }

    /**
     * 设置付费图标
     */
    public void setChargeIcon(String priceStr, ImageView view) {
        if (ConfigCenterWrapper.getInstance().get("cfg_top_vod_lable") != null) {
            String vodlable = (String) ConfigCenterWrapper.getInstance().get("cfg_top_vod_lable");
            Logger.d(TAG, "vodlable:" + vodlable);
            if (!TextUtils.isEmpty(priceStr) && null != view) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                double price;
                price = Double.parseDouble(priceStr);
                if (price == -1.0) { //会员标签图标
                    if (vodlable.contains("svod")) {
                        Logger.d(TAG, "price:" + Double.parseDouble(priceStr));
                        lp.width = ScreenUtils.dip2px(31.5f);
                        view.setLayoutParams(lp);
                        view.setImageResource(R.mipmap.common_vip);
                    } else {
                        view.setImageResource(0);
                    }
                } else if (price == 0.0) {//免费标签图标
                    if (vodlable.contains("free")) {
                        Logger.d(TAG, "price:" + Double.parseDouble(priceStr));
                        String systemLang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
                        // French and Indonesian get the wider 49dp free badge and other languages
                        // 31.5dp; cfg_app_system_lang must be set on this path, as equals is
                        // called on it.
                        if (systemLang.equals("fr") || systemLang.equals("id")) {
                            lp.width = ScreenUtils.dip2px(49f);
                        } else {
                            lp.width = ScreenUtils.dip2px(31.5f);
                        }
                        view.setLayoutParams(lp);
                        view.setImageResource(R.mipmap.common_free);
                    } else {
                        view.setImageResource(0);
                    }
                } else {
                    if (vodlable.contains("tvod")) {
                        lp.width = ScreenUtils.dip2px(49f);
                        view.setLayoutParams(lp);
                        view.setImageResource(R.mipmap.common_premium);
                    } else {
                        view.setImageResource(0);
                    }
                }
            }
        }
    }

    /**
     * Created on first use and reused for every detail report.
     */
    private VideoDetailsEvent videoDetailsEvent;

    /**
     * 进入电影影片详情页面——埋点
     */
    private void videoDetailBuyPoints(String vodFrom, Vod vod) {
        if (null != vod) {
            if (videoDetailsEvent == null) {
                videoDetailsEvent = new VideoDetailsEvent();
            }
            videoDetailsEvent.setTableName(vod.getId());
            videoDetailsEvent.setUserType(BuypointUtil.getUserType());
            videoDetailsEvent.setSource(vodFrom);
            videoDetailsEvent.setVideotype(ColumnHelpUtils.getVodTypeString(vod));
            videoDetailsEvent.setContentName(vod.getName());
            StatManager.getInstance().sendEvent(videoDetailsEvent);
        }
    }

    private TopicsDetailsEvent topicsDetailsEvent;

    /**
     * 点击专题item埋点
     */
    public void topicsDetailBuyPoints(String vodFrom, String id, String selected) {
        if (topicsDetailsEvent == null) {
            topicsDetailsEvent = new TopicsDetailsEvent();
        }
        topicsDetailsEvent.setTableName(id);
        topicsDetailsEvent.setUserType(BuypointUtil.getUserType());
        topicsDetailsEvent.setSource(vodFrom);
        topicsDetailsEvent.setTopicsName(selected);
        StatManager.getInstance().sendEvent(topicsDetailsEvent);
    }

    /**
     * String转为int型
     *
     * @param values String值
     * @return int值
     */
    public static int stringToInt(String values) {
        int result = -1;
        try {

            result = Integer.parseInt(values);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断String是否为Int类型数字
     *
     * @param values String值
     * @return true or false
     */
    public static boolean isInteger(String values) {
        boolean result = false;
        try {

            Integer.parseInt(values);
            result = true;
        } catch (NumberFormatException e) {
        }
        return result;
    }


    /**
     * Builds VOD player input: the content ID, or an empty string when the video has none, and one
     * MediaInfo per media file with its ID, file format as text and video codec. A video without
     * media files gets an empty list rather than null, and a null video returns null.
     */
    public static PlayerInfo getPlayerInfoFromVod(Vod vod) {
        PlayerInfo playerInfo;
        if (vod != null) {
            playerInfo = PlayerInfo.create(PlayerType.VOD);
            String contentId = vod.getId();
            if (!TextUtils.isEmpty(contentId)) {
                playerInfo.setContentId(contentId);
            } else {
                Logger.d(TAG, "vod.getId() is null, playerInfo's contentId is empty!");
                playerInfo.setContentId("");
            }
            List<VodMediaFile> list = vod.getMediaFiles();
            if (list != null && !list.isEmpty()) {
                List<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
                for (VodMediaFile vodMediaFile : list) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.setMediaId(vodMediaFile.getId());
                    String fileFormat = String.valueOf(vodMediaFile.getFileFormat());
                    mediaInfo.setFileFormat(fileFormat);
                    String videoCodec = vodMediaFile.getVideoCodec();
                    mediaInfo.setVideoCodec(videoCodec);
                    mediaInfoList.add(mediaInfo);
                }
                playerInfo.setMediaInfoList(mediaInfoList);
            } else {
                Logger.d(TAG, "vod.getMediaFiles() is null, playerInfo's mediaInfoList is empty!");
                playerInfo.setMediaInfoList(new ArrayList<MediaInfo>());
            }
        } else {
            Logger.d(TAG, "input vod is null, return null.");
            playerInfo = null;
        }
        return playerInfo;
    }
}
