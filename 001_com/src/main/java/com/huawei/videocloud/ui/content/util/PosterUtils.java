/*
 * Picks which picture to show from a comma-separated ad string: the first entry is used on phones
 * and the second on tablets. When nothing usable is found, the empty default is returned.
 * getPictureAdUrl checks its inputs, dispatches on the Terminal value and logs the result, while
 * the two private helpers do the splitting.
 */
package com.huawei.videocloud.ui.content.util;

import android.text.TextUtils;

import com.elrotec.framework.plugable.Logger;

/**
 * <pre>
 * 1.对部分海报返回多张处理；
 * </pre>
 */
public class PosterUtils {
    private static final String TAG = "PosterUtils";

    private final static String REGULAR_EXPRESSION = ",";
    private final static String DEFAULT_AD_STRING = "";

    /**
     * 全局公共静态常量，定义手机和平板二个枚举值
     */
    public enum Terminal {
        Phone("Phone"),//手机
        Tablet("Tablet"); //平板

        private final String name;

        private Terminal(String name) {
            this.name = name;
        }
    }

    /**
     * 根据不同的终端求广告位合集字符串中待显示的url
     *
     * @param terminal Phone：手机；Tablet：平板；
     * @param strAd    广告位合集字符串
     * @return 返回待显示的广告位url；
     */
    public static String getPictureAdUrl(Terminal terminal, String strAd) {
        // A null terminal or empty input returns the empty default without logging.
        String rstUrl = DEFAULT_AD_STRING;
        if (terminal == null || TextUtils.isEmpty(strAd)) {
            return rstUrl;
        }

        if (Terminal.Phone == terminal) {//手机端
            rstUrl = getPrictureAdUrlByPhone(strAd);
        } else if (Terminal.Tablet == terminal) {//平板端
            rstUrl = getPrictureAdUrlByTablet(strAd);
        }

        Logger.d(TAG, "getPictureAdUrl() strAd:" + strAd + ",rstUrl:" + rstUrl);
        return rstUrl;
    }

    /**
     * 手机端获取广告图片url
     *
     * @param strAd 广告位合集字符串
     * @return 返回待显示的广告位url；
     */
    private static String getPrictureAdUrlByPhone(String strAd) {
        String rstUrl = DEFAULT_AD_STRING;
        if (!TextUtils.isEmpty(strAd)) {
            // Limit -1 keeps empty fields, so input starting with a comma yields an empty first
            // entry, which becomes the empty default; "a.jpg,b.jpg" gives "a.jpg".
            rstUrl = strAd.split(REGULAR_EXPRESSION, -1)[0];
            if (TextUtils.isEmpty(rstUrl)) {
                rstUrl = DEFAULT_AD_STRING;
            } else {
                Logger.d(TAG, "getPrictureAdUrlByPhone() rstUrl:" + rstUrl);
            }
        }
        return rstUrl;
    }

    /**
     * 平板端获取广告图片url
     *
     * @param strAd 广告位合集字符串
     * @return 返回待显示的广告位url；
     */
    private static String getPrictureAdUrlByTablet(String strAd) {
        String rstUrl = DEFAULT_AD_STRING;
        if (TextUtils.isEmpty(strAd)) {
            return rstUrl;
        }

        // The default split drops trailing empty fields, so "a.jpg,b.jpg" gives "b.jpg". "a.jpg"
        // or "a.jpg," leaves fewer than two entries and returns the empty default.
        String[] urlArray = strAd.split(REGULAR_EXPRESSION);
        if (urlArray.length >= 2) {
            rstUrl = urlArray[1];
        }
        if (TextUtils.isEmpty(rstUrl)) {
            rstUrl = DEFAULT_AD_STRING;
        } else {
            Logger.d(TAG, "getPrictureAdUrlByTablet() rstUrl:" + rstUrl);
        }
        return rstUrl;
    }
}
