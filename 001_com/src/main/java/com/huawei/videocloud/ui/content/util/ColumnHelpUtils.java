/*
 * Helpers for content column screens: parse a per-category layout and refresh config, inflate one
 * of ten section layouts, cut page slices or random picks out of category and video lists, and
 * classify a video as movie, series or playlet. Every method is static and the class keeps no
 * state of its own. getVodTypeString builds on getVodType, and the random list helpers build on
 * getRandomNumbers. isLandscopePoster and getVodType read from the config center and login config
 * singletons, so those must be ready before these methods are called.
 */
package com.huawei.videocloud.ui.content.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnHelpUtils {
    private static final String TAG = "ColumnHelpUtils";

    /**
     * Fills the two caller-supplied maps from a JSON array of objects keyed by categoryid, so
     * [{"categoryid":"a","layout":3,"refresh":60}] puts a=3 in layouts and a=60 in refreshTimes.
     * Existing entries for the same ID are overwritten, and a null argument returns without
     * touching anything.
     */
    public static void parseCategoryLayout(String config, Map<String, Integer> layouts, Map<String, Integer> refreshTimes) {
        if (config == null || layouts == null || refreshTimes == null) {
            return;
        }
        try {
            JSONArray layoutsJsonArray = new JSONArray(config);
            for (int j = 0; j < layoutsJsonArray.length(); j++) {
                JSONObject defLayoutObject = (JSONObject) layoutsJsonArray.get(j);
                // Objects without categoryid are skipped; layout and refresh are each optional, so
                // one map can get an entry the other lacks.
                if (defLayoutObject.has("categoryid")) {
                    String categoryId = defLayoutObject.getString("categoryid");
                    if (defLayoutObject.has("layout")) {
                        layouts.put(categoryId, defLayoutObject.getInt("layout"));
                    }
                    if (defLayoutObject.has("refresh")) {
                        refreshTimes.put(categoryId, defLayoutObject.getInt("refresh"));
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops parsing at the failing element, but entries already put into the
            // maps stay there.
            Logger.e(TAG, "parse category layout failed.", e);
        }
    }


    /**
     * Inflates the section layout matching layoutType with no parent, then tags the view with its
     * type and position so later code can read them back. For example, 4 inflates layout4, while
     * 0, 11 or any value outside 1 to 10 falls back to layout1.
     */
    public static View getViewByType(Activity activity, int layoutType, int mid) {

        View midView = null;
        LayoutInflater inflater = activity.getLayoutInflater();
        switch (layoutType) {
            case 1:
                midView = inflater.inflate(R.layout.fragment_phone_recommended_sub_category_main_layout1, null);
                break;
            case 2:
                midView = inflater.inflate(R.layout.fragment_phone_recommended_sub_category_main_layout2, null);
                break;
            case 3:
                midView = inflater.inflate(R.layout.fragment_phone_recommended_sub_category_main_layout3, null);
                break;
            case 4:
                midView = inflater.inflate(R.layout.fragment_phone_recommended_sub_category_main_layout4, null);
                break;
            case 5:
                midView = inflater.inflate(R.layout.fragment_phone_recommended_sub_category_main_layout5, null);
                break;
            case 6:
                midView = inflater.inflate(R.layout.fragment_phone_recommended_sub_category_main_layout6, null);
                break;
            case 7:
                midView = inflater.inflate(R.layout.fragment_phone_recommended_sub_category_main_layout7, null);
                break;
            case 8:
                midView = inflater.inflate(R.layout.fragment_phone_recommended_sub_category_main_layout8, null);
                break;
            case 9:
                midView = inflater.inflate(R.layout.fragment_phone_recommended_sub_category_main_layout9, null);
                break;
            case 10:
                midView = inflater.inflate(R.layout.fragment_phone_recommended_sub_category_main_layout10, null);
                break;
            default:
                midView = inflater.inflate(R.layout.fragment_phone_recommended_sub_category_main_layout1, null);
                break;
        }
        if (midView != null) {
            // 标记布局类型和位置
            midView.setTag(-16777215, layoutType);
            midView.setTag(-16777214, mid);
        }
        return midView;
    }

    /**
     * Copies positions startIndex up to but not including endIndex into a new list, clipping
     * endIndex to the list size; with 5 items, start 3 and end 10 give items 3 and 4. A start at
     * or beyond the size gives an empty list.
     */
    public static List<Category> getCategoryList(List<Category> categories, int startIndex, int endIndex) {
        List<Category> pageList = new ArrayList<Category>();
        if (categories.size() >= startIndex) {
            if (categories.size() < endIndex) {

                endIndex = categories.size();
            }

            for (int i = startIndex; i < endIndex; i++) {
                pageList.add(categories.get(i));
            }
        }
        return pageList;
    }

    /**
     * Same slicing rule as getCategoryList, applied to videos.
     */
    public static List<Vod> getVodList(List<Vod> vods, int startIndex, int endIndex) {
        List<Vod> pageList = new ArrayList<Vod>();
        if (vods.size() >= startIndex) {
            if (vods.size() < endIndex) {

                endIndex = vods.size();
            }

            for (int i = startIndex; i < endIndex; i++) {
                pageList.add(vods.get(i));
            }
        }
        return pageList;
    }


    /**
     * @param rangStart      随机数最小值
     * @param rangEnd        随机数最大值 (注意：负数未考虑)
     * @param requiredAmount 需要随机数的数量
     * @return 不重复的随机数数组，参数不合法时返回null
     */
    public static int[] getRandomNumbers(int rangStart, int rangEnd, int requiredAmount) {
        int[] arr = null;
        if (requiredAmount > (rangEnd - rangStart + 1) || !(rangEnd >= rangStart)) {
            return arr;
        }
        int k;

        arr = new int[requiredAmount];
        //外层循环获取指定个数不重复随机数
        for (int i = 0; i < requiredAmount;) {
            // Scales Math.random to the range width and truncates: with start 0, end 4 and a draw
            // of 0.73, 0.73*5*100 is 365, integer division by 100 gives 3, and 0 + 3 is 3.
            int tempValue = rangStart + (int) (Math.random() * (rangEnd - rangStart + 1) * 100) / 100;
            boolean flag = true;
            //内层循环与已取得的值比较并判断是否重复,如果重复则重新循环，否则把temp值存入arr
            for (k = 0; k < i; k++) {
                if (tempValue == arr[k]) {
                    flag = false;
                    break;
                }
            }
            // i advances only on acceptance, so a duplicate costs an extra draw rather than a
            // slot.
            if (flag) {
                arr[i++] = tempValue;
            }

        }
        return arr;
    }

    /**
     * 获取随机影片列表
     */
    public static List<Vod> getRandomVodList(List<Vod> vods, int getSize) {
        if (vods == null) {
            return null;
        }
        List<Vod> pageList = new ArrayList<Vod>();

        int[] randomNum = getRandomNumbers(0, vods.size() - 1, getSize);
        if (randomNum == null) {
            return null;
        }
        for (int i = 0; i < randomNum.length; i++) {
            pageList.add(vods.get(randomNum[i]));
        }

        return pageList;
    }

    /**
     * 获取随机栏目列表
     */
    public static List<Category> getRandomCategoryList(List<Category> categories, int getSize) {
        if (categories == null) {
            return null;
        }
        List<Category> pageList = new ArrayList<Category>();

        int[] randomNum = getRandomNumbers(0, categories.size() - 1, getSize);
        if (randomNum == null) {
            return null;
        }
        for (int i = 0; i < randomNum.length; i++) {
            pageList.add(categories.get(randomNum[i]));
        }

        return pageList;
    }

    /**
     * 判断是否显示横版海报
     *
     * @param type 影片类型
     * @return 是否横版海报
     */
    public static boolean isLandscopePoster(int type) {
        String landscopePoster = (String) ConfigCenterWrapper.getInstance().get("top_cfg_landscope_poster");
        if (TextUtils.isEmpty(landscopePoster)) {
            Logger.d(TAG, "landscopePoster is empty, return false.");
            return false;
        }

        String vodType = "";
        if (type == 0) {//电影
            vodType = "movie";
        } else if (type == 1) {//电视剧
            vodType = "series";
        } else if (type == 1002) {//微剧
            vodType = "playlet";
        }
        return !vodType.isEmpty() && landscopePoster.contains(vodType);
    }

    /**
     * Returns 1002 if any of the video's category IDs is flagged as playlet by the login config,
     * otherwise the video's own type; one match among the IDs is enough.
     */
    public static int getVodType(Vod vod) {
        boolean hasPlaylet = false;
        if (vod != null && vod.getCategoryIds() != null) {
            for (String categoryId : vod.getCategoryIds()) {
                hasPlaylet = LoginConfig.getInstance().isPlaylet(categoryId) ? true : hasPlaylet;
            }
        }

        return hasPlaylet ? 1002 : vod.getVodType();
    }

    /**
     * Maps getVodType to the label used by statistics events; any code other than 0, 1 or 1002 is
     * reported as movie.
     */
    public static String getVodTypeString(Vod vod) {
        String vodType = "movie";
        switch (getVodType(vod)) {
            case 0:
                vodType = "movie";//电影
                break;
            case 1:
                vodType = "series";//电视剧
                break;
            case 1002:
                vodType = "playlet";//微剧
                break;
            default:
                vodType = "movie";
                break;
        }
        return vodType;
    }
}
