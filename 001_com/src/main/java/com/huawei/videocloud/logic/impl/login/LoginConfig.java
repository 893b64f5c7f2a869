/*
 * Keeps the results of a login in one shared instance: the raw key/value pairs of the login
 * response, and the configuration entries unpacked from its "configurations" JSON.
 * setLoginParameter has to run first. It copies selected values into the session held by
 * SessionService, flattens the configuration into a map, joins several layout and action JSON
 * arrays into two combined arrays, and fills the per-column layout and refresh maps. The getters
 * then read these maps and parse the stored JSON text with org.json on every call. Localized
 * entries fall back from the app-language key to the "_en" key and then to the unsuffixed key.
 * Misses mostly come back as empty strings, empty collections, false or numeric defaults, except
 * getScope and getObjectIdByPackageType, which can return null.
 */
package com.huawei.videocloud.logic.impl.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.util.DateCalendarUtils;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.sdk.mem.bean.Ca;
import com.huawei.videocloud.sdk.mem.bean.CategoryLayout;
import com.huawei.videocloud.sdk.mem.bean.FilterParameter;
import com.huawei.videocloud.ui.content.bean.OrderInfo;
import com.huawei.videocloud.ui.content.bean.CategoryBean;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.videosdk.data.Configuration;
import com.elrotec.plugable.api.videosdk.data.NamedParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果数据存储对象
 * 
 */
public class LoginConfig {
    private static final String TAG = "LoginConfig";

    /**
     * 实例
     */
    private static LoginConfig instance = null;

    /**
     * 获取实例
     * 
     * @return
     */
    public static LoginConfig getInstance() {
         // The instance is created on the first call and reused afterwards, so every caller that
         // goes through getInstance shares the same four maps. The constructor is also public, and
         // an object built with it directly has its own separate, empty maps.
         if (instance == null) {
            instance = new LoginConfig();
        }
        return instance;
    }

    /**
     * 登录返回的关键数据
     */
    private Map<String, String> mLoginParameterMap;

    /**
     * 登录返回的配置项
     */
    private Map<String, String> mConfigurationMap;

    /**
     * 记录浏览二级列的类型
     */
    private Map<String, Integer> mColumnLayoutMap;

    /**
     * 记录浏览二级列的刷新类型
     */
    private Map<String, Integer> mColumnRefreshMap;

    /**
     * All four maps start empty, so getters called before setLoginParameter return their
     * empty-string, empty-collection or default-number results instead of failing on null maps.
     */
    public LoginConfig() {
        mLoginParameterMap = new HashMap<String, String>();
        mConfigurationMap = new HashMap<String, String>();
        mColumnLayoutMap = new HashMap<String, Integer>();
        mColumnRefreshMap = new HashMap<String, Integer>();
    }

    /**
     * 请求首页二级列列表
     */
    private void sendTabRequest() {
        ((IServiceContent) Framework.getInstance().findService("content.IServiceContent"))
                .getHomeSecondTabList(getHomeId(), null);
    }

    /**
     * 设置登录返回的关键数据
     * 
     * @param loginResultMap
     */
    public void setLoginParameter(Map<String, String> loginResultMap) {
        /* 存储登录结果 */
        mLoginParameterMap.putAll(loginResultMap);
        /* 存储用户数据 */
        saveSessionData();
        /* 配置 */
        setConfigurations();
    }

    /**
     * 保存登录返回的关键数据
     */
    private void saveSessionData() {
        // Gson is needed here only to turn the ca_info JSON string into a Ca object. Every other
        // value is copied into the session as plain text.
        Gson gson = new Gson();
        // The success flag is set before the individual fields are copied. It still counts only
        // once commitSession at the end of this method has run.
        SessionService.getInstance().getSession().setLoginSuccess(true);
        SessionService.getInstance().getSession().setEpgUrl(mLoginParameterMap.get(ConfigKey.KEY_EPG_URL));
        SessionService.getInstance().getSession().setEpgHttpsUrl(
                mLoginParameterMap.get(ConfigKey.KEY_EPG_HTTPS_URL));
        SessionService.getInstance().getSession().setCsessionId(
                mLoginParameterMap.get(ConfigKey.KEY_C_SESSION_ID));
        SessionService.getInstance().getSession().setSessionId(
                mLoginParameterMap.get(ConfigKey.KEY_J_SESSION_ID));
        SessionService.getInstance().getSession().setTopSessionId(
                mLoginParameterMap.get(ConfigKey.KEY_TOP_SESSION_ID));
        SessionService.getInstance().getSession().setLoginOccasion(
                mLoginParameterMap.get(ConfigKey.KEY_LOGIN_OCCASION));
        SessionService.getInstance().getSession().setCa(
                gson.fromJson(mLoginParameterMap.get(ConfigKey.KEY_CAINFO), Ca.class));
        SessionService.getInstance().getSession().setTimezone(mLoginParameterMap.get(ConfigKey.KEY_TIME_ZONE));
        SessionService.getInstance().getSession().setDeviceId(mLoginParameterMap.get(ConfigKey.KEY_DEVICE_ID));
        // Boolean.valueOf gives true only for the text "true" in any letter case. A missing key
        // (null) or any other text makes the first-login flag false.
        SessionService.getInstance().getSession().setFirstLogin(Boolean
                .valueOf(mLoginParameterMap.get(ConfigKey.KEY_IS_NEW_REGISTER)));
        SessionService.getInstance().getSession().setUserToken(mLoginParameterMap.get(ConfigKey.KEY_USER_TOKEN));
        SessionService.getInstance().getSession().setUserIdValue(mLoginParameterMap.get(ConfigKey.KEY_MOBILE_NUMBER));
        // The same timezone text that goes into the session is also handed to DateCalendarUtils,
        // so date handling elsewhere uses the zone returned at login.
        DateCalendarUtils.setTimeZone(mLoginParameterMap.get(ConfigKey.KEY_TIME_ZONE));
        // The session is committed once, after every setter above has run, so the commit sees the
        // complete set of login values together.
        SessionService.getInstance().commitSession();
    }

    /**
     * 登录返回的配置项
     * 
     */
    private void setConfigurations() {
        // The configurations value is a JSON object whose extension list holds the key/value pairs
        // that every getter below reads from mConfigurationMap.
        String configStr = mLoginParameterMap.get(ConfigKey.KEY_CONFIGURATIONS);
        // When the key is missing or empty, an empty Configuration object stands in. The combined
        // layout and action arrays are then still built, at minimum as "[]".
        Configuration configs = new Configuration();
        if (!TextUtils.isEmpty(configStr)) {
            configs = new Gson().fromJson(configStr, Configuration.class);
        }
        // Gson can return null for some inputs, for example the JSON text null. In that case no
        // configuration is unpacked, but setCommonConfig still runs.
        if (configs != null) {
            List<NamedParameter> parameterList = configs.getExtensionInfo();
            if (parameterList != null && !parameterList.isEmpty()) {
                for (NamedParameter parameter : parameterList) {
                    // mConfigurationMap is never cleared. A second login overwrites keys it
                    // repeats and keeps the keys from earlier logins that it does not repeat.
                    // Within one list, a duplicate key keeps the last value.
                    mConfigurationMap.put(parameter.getKey(), parameter.getValue());
                }
            }
            // The browse_category key is preferred. Browse_Second_Category is used only when
            // browse_category is absent or empty, which matches getBrowseSecondCategory.
            String browseCateKey = mConfigurationMap.get(ConfigKey.KEY_BROWSE_CATEGORY);
            if (TextUtils.isEmpty(browseCateKey)) {
                browseCateKey = mConfigurationMap.get(ConfigKey.KEY_OLD_BROWSE_SECOND_CATEGORY);
            }

            // The builder joins several JSON array strings by taking each one's inner text without
            // its outer brackets and separating the pieces with commas. For example, "[{a}]" and
            // "[{b},{c}]" become "[{a},{b},{c}]". hasLayout decides whether a comma is needed
            // before the next piece.
            StringBuilder layoutSB = new StringBuilder();
            layoutSB.append("[");
            boolean hasLayout = false;

            /* 二级列 */
            if (!TextUtils.isEmpty(browseCateKey)) {
                // Any parse error, including an element that is not an object, skips the rest of
                // the browse entries. Everything appended before the error is kept. The builder
                // stays valid because each piece is appended together with its comma in a single
                // step.
                try {
                    JSONArray browseCateArray = new JSONArray(browseCateKey);
                    for (int i = 0; i < browseCateArray.length(); i++) {
                        String layoutKey = null;
                        // Each browse entry does not hold a layout itself. It names another
                        // configuration key, taken from "layout" or else from "value", and the
                        // layout array is stored under that key.
                        if (browseCateArray.getJSONObject(i).has("layout")) {
                            layoutKey = browseCateArray.getJSONObject(i).getString("layout");
                        }
                        if (TextUtils.isEmpty(layoutKey) && browseCateArray.getJSONObject(i).has("value")) {
                            layoutKey = browseCateArray.getJSONObject(i).getString("value");
                        }
                        /* 这里的 value 和 layout 是一样的 */
                        String layoutValue = mConfigurationMap.get(layoutKey);
                        // A length above 2 skips "[]" and shorter strings, which would add an
                        // empty piece and leave a stray comma in the result.
                        if (!TextUtils.isEmpty(layoutValue) && layoutValue.length() > 2) {
                            /* 去掉前后括号 */
                            if (hasLayout) {
                                layoutSB.append(",");
                            }
                            // The first and last characters are dropped, assuming they are the
                            // brackets. For example, [{"categoryid":"7","layout":2}] becomes
                            // {"categoryid":"7","layout":2}.
                            layoutSB.append(layoutValue.substring(1, layoutValue.length() - 1));
                            hasLayout = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The featured layout array is stored directly under its key, so it is appended
            // without the key lookup that the browse entries need.
            String featuredCateLayout = mConfigurationMap.get(ConfigKey.KEY_FEATURED_CATEGORY_LAYOUT);
            if (!TextUtils.isEmpty(featuredCateLayout) && featuredCateLayout.length() > 2) {
                if (hasLayout) {
                    layoutSB.append(",");
                }
                layoutSB.append(featuredCateLayout.substring(1, featuredCateLayout.length() - 1));
                hasLayout = true;
            }
            String discoverCateKey = mConfigurationMap.get(ConfigKey.KEY_DISCOVER_CATEGORY_LAYOUT);
            if (!TextUtils.isEmpty(discoverCateKey) && discoverCateKey.length() > 2) {
                if (hasLayout) {
                    layoutSB.append(",");
                }
                layoutSB.append(discoverCateKey.substring(1, discoverCateKey.length() - 1));
                hasLayout = true;
            }
            /* 三级列 */
            Set<String> layoutKeys = mConfigurationMap.keySet();
            // Every key starting with browse_category_layout_ adds its array. mConfigurationMap is
            // a HashMap, so the order of these pieces in the result is not fixed. The combined key
            // all_category_layout does not match the prefix, so a later login does not fold the
            // previous result back in.
            for (String key : layoutKeys) {
                String value = mConfigurationMap.get(key);
                if (key.startsWith(ConfigKey.KEY_BROWSE_CATEGORY_LAYOUT_EXTEND) && !TextUtils.isEmpty(value)
                        && value.length() > 2) {
                    if (hasLayout) {
                        layoutSB.append(",");
                    }
                    layoutSB.append(value.substring(1, value.length() - 1));
                    hasLayout = true;
                }
            }
            layoutSB.append("]");
            // The combined array is written into mConfigurationMap only after the key iteration
            // above has finished. getAllCategoryLayout and getLayoutById read it from there.
            mConfigurationMap.put(ConfigKey.KEY_ALL_CATEGORY_LAYOUT, layoutSB.toString());
            // ColumnHelpUtils fills mColumnLayoutMap and mColumnRefreshMap from the combined text.
            // getRequestSizeByID later reads these two maps by column id.
            ColumnHelpUtils.parseCategoryLayout(layoutSB.toString(), mColumnLayoutMap, mColumnRefreshMap);

            // The action array is built the same way as the layout array. Browse entries
            // contribute only through their "action" field; there is no "value" fallback here.
            StringBuilder actionSB = new StringBuilder();
            actionSB.append("[");
            boolean hasAction = false;

            /* 二级列 */
            if (!TextUtils.isEmpty(browseCateKey)) {
                try {
                    JSONArray browseCateArray = new JSONArray(browseCateKey);
                    for (int i = 0; i < browseCateArray.length(); i++) {
                        if (browseCateArray.getJSONObject(i).has("action")) {
                            String actionKey = browseCateArray.getJSONObject(i).getString("action");
                            /* 这里的 value 和 action 是一样的 */
                            String actionJson = mConfigurationMap.get(actionKey);
                            if (!TextUtils.isEmpty(actionJson) && actionJson.length() > 2) {
                                /* 去掉前后括号 */
                                if (hasAction) {
                                    actionSB.append(",");
                                }
                                actionSB.append(actionJson.substring(1, actionJson.length() - 1));
                                hasAction = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // category_action is joined in after the browse actions. Lookups that stop at the
            // first match, such as getOrderByIDInCategoryAction, therefore prefer a browse entry
            // for the same category id.
            String categoryAction = mConfigurationMap.get(ConfigKey.KEY_CATEGORY_ACTION);
            if (!TextUtils.isEmpty(categoryAction) && categoryAction.length() > 2) {
                if (hasAction) {
                    actionSB.append(",");
                }
                actionSB.append(categoryAction.substring(1, categoryAction.length() - 1));
                hasAction = true;
            }

            /* 三级列 */
            Set<String> actionKeys = mConfigurationMap.keySet();
            // Keys starting with browse_category_action_ add their arrays last. Their order
            // follows HashMap iteration and is not fixed.
            for (String aKey : actionKeys) {
                String aValue = mConfigurationMap.get(aKey);
                if (aKey.startsWith(ConfigKey.KEY_BROWSE_CATEGORY_ACTION_EXTEND) && !TextUtils.isEmpty(aValue)
                        && aValue.length() > 2) {
                    if (hasAction) {
                        actionSB.append(",");
                    }
                    actionSB.append(aValue.substring(1, aValue.length() - 1));
                    hasAction = true;
                }
            }
            actionSB.append("]");
            // The stored result is what getAllCategoryAction returns. Order, filter, scope and
            // visibility lookups per category id all read it.
            mConfigurationMap.put(ConfigKey.KEY_ALL_CATEGORY_ACTION, actionSB.toString());
        }
        // This call sits outside the null check, so the logging runs even when no configuration
        // was parsed.
        setCommonConfig();
    }

    /**
     * 获取产品形态
     * 
     * @return
     */
    public String getLoginOccasion() {
        // A missing login_occasion value comes back as an empty string, so callers can compare it
        // without a null check.
        String loginOccasion = mLoginParameterMap.get(ConfigKey.KEY_LOGIN_OCCASION);
        if (loginOccasion == null) {
            return "";
        } else {
            return loginOccasion;
        }
    }

    /**
     * 获取一级列
     * 根据配置项cfg_app_system_lang，程序将获取繁中、简中、英文版
     * 优先级：tab_category_cfg_app_system_lang > tab_category_en > First_Category
     * @return
     */
    public String getFirstCategory() {
        // The language code is read from the config center on every call. A null code turns the
        // key into tab_category_null, which then falls through to the English and legacy keys when
        // no value is stored under it.
        String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");

        String firstCategoryKey = mConfigurationMap.get(ConfigKey.KEY_TAB_CATEGORY_MULTI_LANGUAGE + lang);
        if (TextUtils.isEmpty(firstCategoryKey)) {
            firstCategoryKey = mConfigurationMap.get(ConfigKey.KEY_TAB_CATEGORY_MULTI_LANGUAGE + "en");
        }
        if (TextUtils.isEmpty(firstCategoryKey)) {
            firstCategoryKey = mConfigurationMap.get(ConfigKey.KEY_FIRST_CATEGORY);//兼容原来的逻辑
        }
        if (firstCategoryKey == null) {
            return "";
        } else {
            return firstCategoryKey;
        }
    }

    /**
     * 获取精选Id
     * 
     * @return
     */
    public String getFeaturedId() {
        return getCategoryId(ConfigKey.KEY_FEATURED_NAME);
    }

    /**
     * 获取浏览Id
     * 
     * @return
     */
    public String getBrowseId() {
        return getCategoryId(ConfigKey.KEY_BROWSE_NAME);
    }

    /**
     * 获取首页Id
     * 
     * @return
     */
    public String getHomeId() {
        return getCategoryId(ConfigKey.KEY_HOME_NAME);
    }

    /**
     * 获取Live Id
     * 
     * @return
     */
    public String getLiveId() {
        return getCategoryId(ConfigKey.KEY_LIVE_NAME);
    }

    /**
     * 获取探索Id
     * 
     * @return
     */
    public String getDiscoverId() {
        return getCategoryId(ConfigKey.KEY_DISCOVER_NAME);
    }

    /**
     * 根据一级列名称获取分类Id
     * 
     * @param name
     * @return
     */
    private String getCategoryId(String name) {
        // The first-category array lists top-level tabs. A tab's display name is its "tab" field
        // when that is non-empty, otherwise its "categoryname". Its "categoryid" is returned when
        // the display name equals the requested name, for example HomeMix. No match gives "".
        String jsonData = getFirstCategory();
        String result = "";
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONArray arrayJson = new JSONArray(jsonData);
                for (int i = 0; i < arrayJson.length(); i++) {
                    Object object = arrayJson.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    // The scan stops at the first element lacking categoryid or categoryname, so
                    // tabs listed after such an element are never searched.
                    if (jsonNode.has("categoryid") && jsonNode.has("categoryname")) {
                        String categoryName = "";
                        if (jsonNode.has("tab")) {
                            categoryName = jsonNode.getString("tab");
                        }
                        if (TextUtils.isEmpty(categoryName)) {
                            categoryName = jsonNode.getString("categoryname");
                        }
                        if (categoryName.equals(name)) {
                            result = jsonNode.getString("categoryid");
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 获取一级列所有列名
     * 
     * @return
     */
    public List<String> getFirstCategorys() {
        // Unlike getCategoryId, this collects a name for every element without requiring
        // categoryid. An element with neither "tab" nor "categoryname" makes getString throw. The
        // JSONException is caught, and the names gathered before that element are returned.
        List<String> data = new ArrayList<String>();
        String jsonStr = getFirstCategory();
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray arrayJson = new JSONArray(jsonStr);
               
                
                for (int i = 0; i < arrayJson.length(); i++) {
                    Object object = arrayJson.get(i);
                    JSONObject jsonObj = (JSONObject) object;
                    String categoryName = "";
                    if (jsonObj.has("tab")) {
                        categoryName = jsonObj.getString("tab");
                    }
                    if (TextUtils.isEmpty(categoryName)) {
                        categoryName = jsonObj.getString("categoryname");
                    }
                    data.add(categoryName);
                }
               
                Logger.e("data", "getFirstCategory--datas--after:" + data);
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return data;
    }

    /**
     * 获取是否banner布局
     * 
     * @param bannerId
     * @return
     */
    public boolean isBanner(String bannerId) {
        // The banner check reads category_header and compares each entry's bannerid with the
        // argument. The scan ends at the first entry lacking categoryid or bannerid, so later
        // entries are ignored and false is returned.
        String jsonData = getCategoryHeader();
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONArray arrayJson = new JSONArray(jsonData);
                for (int i = 0; i < arrayJson.length(); i++) {
                    Object object = arrayJson.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    if (jsonNode.has("categoryid") && jsonNode.has("bannerid")) {
                        String bannerid = jsonNode.getString("bannerid");
                        if (bannerId.equals(bannerid)) {
                            return true;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 按照入口分类
     * 
     * @param entrance 1：电影 2：剧集 3：微剧
     * @return
     */
    public String getBrowseIdBytType(int entrance) {
        // Entrance 1 maps to the all-movies id, 2 to the all-series id and 3 to the all-playlet
        // id. Any other value, and any of these when its id is not configured, gives "".
        String browseCateId = "";
        switch (entrance) {
            case 1:
                browseCateId = getAllMoviesCategoryId();
                break;
            case 2:
                browseCateId = getAllSeriesCategoryId();
                break;
            case 3:
                browseCateId = getAllPlayletCategoryId();
                break;
            default:
                break;
        }
        return browseCateId;
    }

    /**
     * 获得所有分类列类型。
     * 
     * @return
     */
    public String getAllCategoryLayout() {
        // The value is built by setConfigurations, so it is "" until a login has been processed.
        String allCategoryLayout = mConfigurationMap.get(ConfigKey.KEY_ALL_CATEGORY_LAYOUT);
        return allCategoryLayout == null ? "" : allCategoryLayout;
    }

    /**
     * 获得所有配置action
     * 
     * @return
     */
    private String getAllCategoryAction() {
        // This is the combined array from setConfigurations: browse actions, then category_action,
        // then the extension arrays. It is not the raw category_action value that
        // getCategoryAction returns.
        String allCategoryAction = mConfigurationMap.get(ConfigKey.KEY_ALL_CATEGORY_ACTION);
        return allCategoryAction == null ? "" : allCategoryAction;
    }

    /**
     * 判断banner对应的columnId是否有genre属性。
     * 
     * @param bannerId
     * @return
     */
    public boolean hasGenre(String bannerId) {
        // Only entries with categoryid, bannerid and genre are considered, and the scan ends at
        // the first entry lacking any of them. For the matching banner, genre 1 returns true and 0
        // returns false. Any other number keeps scanning, so a later entry with the same bannerid
        // can still decide, and otherwise the result is false.
        String jsonData = getCategoryHeader();
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONArray arrayJson = new JSONArray(jsonData);
                for (int i = 0; i < arrayJson.length(); i++) {
                    Object object = arrayJson.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    if (jsonNode.has("categoryid") && jsonNode.has("bannerid")
                            && jsonNode.has("genre")) {
                        String bannerid = jsonNode.getString("bannerid");
                        if (bannerId.equals(bannerid)) {
                            int genre = jsonNode.getInt("genre");
                            if (genre == 1) {
                                return true;
                            } else if (genre == 0) {
                                return false;
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 根据配置项orderby_xxx上的对应值，获取orderby_xxx项中的对应名称。
     * 
     * @param orderValue 配置项orderby_xxx上的对应值
     * @return
     */
    private String getOrderNameByID(String orderValue) {
        // The order list comes from getVodOrder, so the language fallback applies. Each entry's
        // "value" is compared as text with the argument, and the "name" of the first matching
        // entry that has one is returned. For example, "2" finds the entry whose value is 2.
        // Nothing found gives "".
        String orderString = getVodOrder();
        String result = "";
        if (TextUtils.isEmpty(orderString)) {
            return result;
        }
        try {
            JSONArray jsonArray = new JSONArray(orderString);
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                JSONObject jsonNode = (JSONObject) object;
                if (jsonNode.has("value")) {
                    String valueString = jsonNode.getString("value");
                    if (orderValue.equals(valueString)) {
                        if (jsonNode.has("name")) {
                            result = jsonNode.getString("name");
                            break;
                        }
                    }
                }

            }
        } catch (JSONException e) {
            Logger.e(TAG, "parse vod_order error.", e);
        } catch (Exception e) {
            Logger.e(TAG, "parse order to int value error.", e);
        }
        return result;
    }

    /**
     * 获取请求内容的个数，由列的布局类型决定，默认请求20个。
     * 
     * @param id [输入参数]
     * @return
     */
    public int getRequestSizeByID(String id) {
        // Twenty items is the result for an empty id, a column with refresh set to 1, a column
        // with no layout type, and any layout type not in the table. A banner, checked first,
        // always gets 12.
        int contentNeedCount = 20;
        if (TextUtils.isEmpty(id)) {
            Logger.d(TAG, "input categoryId is empty, return " + contentNeedCount + "." );
            return contentNeedCount;
        }

        // The check goes through getInstance rather than this object, so it reads the shared
        // instance's category_header.
        boolean isBanner = getInstance().isBanner(id);
        if(isBanner){
            // banner 请求12个，放给adapter处理
            contentNeedCount = 12;
            Logger.d(TAG, "this is banner, return " + contentNeedCount + ". id :" + id);
            return contentNeedCount;
        }

        // The refresh flag comes from the map that ColumnHelpUtils filled during
        // setConfigurations. A column with refresh 1 returns the default 20 before its layout type
        // is looked at.
        Integer refresh = mColumnRefreshMap.get(id);
        if (refresh != null && refresh.intValue() == 1) {
            Logger.d(TAG, "this column has refresh, return " + contentNeedCount + ". id :" + id);
            return contentNeedCount;
        }

        Integer integer = mColumnLayoutMap.get(id);
        if (integer == null) {
            Logger.d(TAG, "this column has no type, return " + contentNeedCount + ". id :" + id);
            return contentNeedCount;
        }

        // Each layout type maps to a fixed count. For example, type 5 requests 4 items, type 9
        // requests 9, and type 8 requests 0. Unboxing the Integer is safe here because null was
        // handled above.
        switch (integer) {
            case 1:
                contentNeedCount = 6;
                break;
            case 2:
                contentNeedCount = 3;
                break;
            case 3:
                contentNeedCount = 3;
                break;
            case 4:
                contentNeedCount = 6;
                break;
            case 5:
                contentNeedCount = 4;
                break;
            case 6:
                contentNeedCount = 6;
                break;
            case 7:
                contentNeedCount = 5;
                break;
            case 8:
                contentNeedCount = 0;
                break;
            case 9:
                contentNeedCount = 9;
                break;
            case 10:
                contentNeedCount = 4;
                break;
            default:
                contentNeedCount = 20;
                break;
        }

        Logger.d(TAG, "this column need content size :" + contentNeedCount + ", id :" + id);

        return contentNeedCount;
    }

    /*
     * 配置项cfg_orderby_xxx配置的orderBy类型，则从CPS按对应orderBy类型获取内容，
     * 否则从CPS按默认排序获取内容。
     */
    public OrderInfo getOrderInfoByID(String id) {
        // The defaults, empty name and value 0, are returned whenever the column has no order
        // configured or nothing matches.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setName("");
        orderInfo.setValue(0);
        // The order is taken from the first combined-action entry for this category id that has an
        // "order" field. It can be either a numeric order value or the name of an order.
        String orderValue = getOrderByIDInCategoryAction(id);
        if (TextUtils.isEmpty(orderValue)) {
            return orderInfo;
        }

        /* category_action中配置的是值，不是name */
        if (VodUtil.isInteger(orderValue)) {
            Integer ordervalueInt = VodUtil.stringToInt(orderValue);
            // Only integers 0 to 5 are used directly as the order value. For example, "3" gives
            // value 3 and the name of the vod_order entry whose value is 3. Numbers outside this
            // range fall through and are treated as a name.
            if (ordervalueInt >= 0 && ordervalueInt <= 5) {
                orderInfo.setValue(ordervalueInt);
                orderInfo.setName(getOrderNameByID(String.valueOf(ordervalueInt)));
                return orderInfo;
            }
        }

        /* 转成字符串，去查names，找到匹配上的，bingo！ */
        String orderString = getVodOrder();
        if (TextUtils.isEmpty(orderString)) {
            return orderInfo;
        }

        try {
            JSONArray jsonArray = new JSONArray(orderString);
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                JSONObject jsonNode = (JSONObject) object;
                // Text that is not a usable number is matched against the "name" of each vod_order
                // entry. The first entry whose name is equal supplies the integer value, and the
                // name itself is kept.
                if (jsonNode.has("name") && jsonNode.has("value")) {
                    String name = jsonNode.getString("name");
                    if (orderValue.equals(name)) {
                        orderInfo.setValue(jsonNode.getInt("value"));
                        orderInfo.setName(name);
                        return orderInfo;
                    }
                }

            }
        } catch (JSONException e) {
            Logger.e(TAG, "parse vod_order error.", e);
        } catch (Exception e) {
            Logger.e(TAG, "parse order to int value error.", e);
        }

        return orderInfo;
    }

    /**
     * 获取所有的orderInfo
     * 
     * @return
     */
    public List<OrderInfo> getAllOrderInfo() {
        // An entry is added only if it has both "name" and "value". A value that getInt cannot
        // read throws. The exception is caught, and the entries collected before that one are
        // returned.
        List<OrderInfo> data = new ArrayList<OrderInfo>();
        String orderString = getVodOrder();
        if (TextUtils.isEmpty(orderString)) {
            return data;
        }

        try {
            JSONArray jsonArray = new JSONArray(orderString);
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject.has("name")) {
                    OrderInfo info = new OrderInfo();
                    String name = jsonObject.getString("name");
                    info.setName(name);

                    if (jsonObject.has("value")) {
                        int value = jsonObject.getInt("value");
                        info.setValue(value);

                        data.add(info);
                    }

                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "parse vod_order error.", e);
        } catch (Exception e) {
            Logger.e(TAG, "parse order to int value error.", e);
        }

        return data;
    }

    /**
     * 获取对应columnId的orderBy类型的字符串。
     * 
     * @param id
     * @return
     */
    private String getOrderByIDInCategoryAction(String id) {
        // Entries are scanned until the first one without categoryid. A matching entry with no
        // "order" does not end the search; the loop continues, so a later entry for the same id
        // can still supply one. No order gives "".
        String categoryAction = getAllCategoryAction();
        if (TextUtils.isEmpty(categoryAction)) {
            return "";
        }

        try {
            JSONArray jsonArray = new JSONArray(categoryAction);
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                JSONObject jsonNode = (JSONObject) object;
                if (jsonNode.has("categoryid")) {
                    String categoryid = jsonNode.getString("categoryid");
                    if (id.equals(categoryid)) {
                        if (jsonNode.has("order")) {
                            return jsonNode.getString("order");
                        }
                    }
                    continue;
                }
                break;
            }

        } catch (JSONException e) {
            Logger.e(TAG, "parse category_action error.", e);
        }

        return "";
    }

    /**
     * 根据genreId找到对应的genreName
     * 
     * @param genreId
     * @return
     */
    private String getGenreValueFromId(String genreId) {
        // getOriginGenreInfos stores each entry's "name" in categoryId and its "value" in
        // categoryName. The match therefore maps a configured genre name to its value. An unknown
        // or empty input gives "".
        if (genreId == null || genreId.length() == 0) {
            return "";
        }

        List<CategoryBean> allInfos = getOriginGenreInfos();
        for (CategoryBean categoryBean : allInfos) {
            if (genreId.equals(categoryBean.categoryId)) {
                return categoryBean.categoryName;
            }
        }

        return "";
    }

    /**
     * 获取每个column的过滤条件
     * 
     * @param catalogid
     * @return
     */
    public List<FilterParameter> getCategoryActionById(String catalogid) {
        // Only the first combined-action entry whose categoryid equals the argument is used. Its
        // "filter" string is parsed as a JSON object, and its genre, area, language and year
        // become Genre, Producezone, Language and Publishdate parameters, in that order.
        String jsondata = getAllCategoryAction();
        List<FilterParameter> datas = new ArrayList<FilterParameter>();
        try {
            if (!TextUtils.isEmpty(jsondata)) {
                JSONArray arrayJson = new JSONArray(jsondata);
                for (int i = 0; i < arrayJson.length(); i++) {
                    Object object = arrayJson.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    // The scan ends at the first entry without categoryid, so an id configured
                    // only after such an entry gets no filters.
                    if (!jsonNode.has("categoryid")) {
                        // catalogid没有配置
                        break;
                    }

                    if (catalogid.equals(jsonNode.getString("categoryid"))) {

                        if (jsonNode.has("filter")) {

                            String filterStr = jsonNode.getString("filter");
                            JSONObject filternode = new JSONObject(filterStr);

                            if (filternode.has("genre")) {
                                // 默认情况下，配置的是ids，这个ids实际传的是valueName
                                String IdorValue = filternode.getString("genre");
                                // 配置的是name时，转换为对应的value
                                String valueName = getGenreValueFromId(IdorValue);
                                if (valueName == null || valueName.length() <= 0) {
                                    valueName = IdorValue;
                                }

                                datas.add(new FilterParameter("Genre", valueName));
                            }
                            if (filternode.has("area")) {
                                datas.add(new FilterParameter("Producezone", filternode
                                        .getString("area")));
                            }
                            if (filternode.has("language")) {
                                datas.add(new FilterParameter("Language", filternode
                                        .getString("language")));
                            }
                            if (filternode.has("year")) {
                                datas.add(new FilterParameter("Publishdate", filternode
                                        .getString("year")));
                            }
                        }
                        // Once the id has matched, the search ends whether or not the entry had a
                        // filter. A second entry for the same id is never read.
                        break;
                    }

                    continue;
                }

            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        // The parameters are joined into one debug string, each followed by an arrow and a
        // newline. This affects only the log output.
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < datas.size(); i++) {
            buffer.append(datas.get(i).toString() + "-->\n");
        }
        Logger.d(TAG, "filterParameters:" + buffer.toString());
        return datas;
    }

    /**
     * 判断该分类Id是否在category_action中配置
     * 
     * @param id
     * @return
     */
    public Boolean showCategory(String id) {
        // Unlike the lookups above, the scan does not stop at a match; it continues to the end or
        // to the first entry without categoryid. Any matching entry before that point makes the
        // result true.
        Boolean isShow = false;
        String jsondata = getAllCategoryAction();
        try {
            if (!TextUtils.isEmpty(jsondata)) {
                JSONArray arrayJson = new JSONArray(jsondata);
                for (int i = 0; i < arrayJson.length(); i++) {
                    Object object = arrayJson.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    if (!jsonNode.has("categoryid")) {
                        // 该ID不存在
                        break;
                    }

                    if(id.equals(jsonNode.getString("categoryid"))){
                        isShow = true;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return isShow;

    }
    
    /**
     * 获取每个column的scope
     * 
     * @param catalogid
     * @return
     */
    public String getScopeById(String catalogid) {
        // The loop keeps overwriting scope, so the last matching entry that has a "scope" wins.
        // Matches without scope, and other ids, leave the previous value in place.
        String scope = "";
        String jsondata = getAllCategoryAction();
        try {
            if (!TextUtils.isEmpty(jsondata)) {
                JSONArray arrayJson = new JSONArray(jsondata);
                for (int i = 0; i < arrayJson.length(); i++) {
                    Object object = arrayJson.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    if (!jsonNode.has("categoryid")) {
                        // catalogid没有配置
                        break;
                    }
                    scope = catalogid.equals(jsonNode.getString("categoryid"))
                            && jsonNode.has("scope") ? jsonNode.getString("scope") : scope;
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.toString());
        }
        // The scope keywords movie, series and micro are replaced by the configured all-catalog id
        // for that kind. Any other scope text is returned as it is, and no match gives "".
        if (scope.equals("movie")) {
            scope = getAllMoviesCategoryId();
        } else if (scope.equals("series")) {
            scope = getAllSeriesCategoryId();
        } else if (scope.equals("micro")) {
            scope = getAllPlayletCategoryId();
        }
        return scope;
    }

    /**
     * 根据分类id获得cateGory的Layout
     * 
     * @param id
     * @return
     */
    public CategoryLayout getLayoutById(String id) {
        // The returned object is never null. When the id is not found, or the layout text is
        // empty, a CategoryLayout with no fields set is returned.
        CategoryLayout categoryLayout = new CategoryLayout();
        String jsondata = getAllCategoryLayout();
        try {
            if (!TextUtils.isEmpty(jsondata)) {
                JSONArray arrayJson = new JSONArray(jsondata);
                for (int i = 0; i < arrayJson.length(); i++) {
                    Object object = arrayJson.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    // The scan ends at the first entry lacking categoryid or layout. Among
                    // complete entries, the first one with the requested id supplies the id, the
                    // layout type and the refresh flag.
                    if (jsonNode.has("categoryid") && jsonNode.has("layout")) {
                        // 如果找到id，则返回对应的布局
                        if (id.equals(jsonNode.getString("categoryid"))) {
                            categoryLayout.setCategoryid(jsonNode.getString("categoryid"));
                            categoryLayout.setLayoutType(jsonNode.getInt("layout"));
                            categoryLayout.setLayoutRefresh(jsonNode.getInt("refresh"));
                            break;
                        }
                    } else {
                        // 没有配置
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return categoryLayout;
    }

    /**
     * 获取category_header配置项
     * 
     * @return
     */
    public String getCategoryHeader() {
        // Several banner, genre and scope lookups read this raw value. Missing configuration gives
        // "".
        String categoryLayout = mConfigurationMap.get(ConfigKey.KEY_CATEGORY_HEADER);
        return categoryLayout == null ? "" : categoryLayout;
    }

    /**
     * 获取到配置文件中原始的genre信息，name + value
     * 
     * @return
     */
    private List<CategoryBean> getOriginGenreInfos() {
        // Genre lists are looked up first under vod_filter_genre_ plus the app language, then
        // vod_filter_genre_en, then vod_filter_genre. Every array element becomes a bean even when
        // it lacks "name" or "value", in which case that field keeps the bean's default.
        List<CategoryBean> allGenreInfos = new ArrayList<CategoryBean>();
        String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        String genres = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_GENRE + "_" + lang);
        if (TextUtils.isEmpty(genres)) {
            genres = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_GENRE + "_" + "en");//这一步还是需要，因为最后一步的get(ConfigKey.KEY_VOD_FILTER_GENRE)是为了加上原来没有语言标识的逻辑
        }
        if (TextUtils.isEmpty(genres)) {
            genres = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_GENRE);//用来兼容老版本原来的逻辑
        }
        if (!TextUtils.isEmpty(genres)) {
            /* 把所有类型解析出来 */
            try {
                JSONArray genersArray = new JSONArray(genres);
                for (int i = 0; i < genersArray.length(); i++) {
                    CategoryBean genreBean = new CategoryBean();
                    Object object = genersArray.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    if (jsonNode.has("name")) {
                        genreBean.categoryId = jsonNode.getString("name");
                    }
                    if (jsonNode.has("value")) {
                        genreBean.categoryName = jsonNode.getString("value");
                    }
                    allGenreInfos.add(genreBean);
                }
            } catch (JSONException e) {
                Logger.e(TAG, "getAllGenreInfos failed. ", e);
            }

        }

        return allGenreInfos;
    }

    /**
     * 获取所有类型过滤
     * 
     * @param context
     * @return
     */
    public List<CategoryBean> getAllGenreInfos(Context context) {
        // The localized "all" text is used as both id and name of the first entry. It is added
        // only when at least one genre was parsed, so three configured genres give four entries,
        // and none gives an empty list.
        List<CategoryBean> allGenreInfos = new ArrayList<CategoryBean>();
        // 用所有作为第一个
        CategoryBean allBean = new CategoryBean();
        allBean.categoryId = context.getResources().getString(R.string.m_browse_all);
        allBean.categoryName = context.getResources().getString(R.string.m_browse_all);
        /* 把所有类型解析出来 */
        List<CategoryBean> originInfos = getOriginGenreInfos();
        // 只有从配置文件中解析到类型，才显示“所有”
        if (originInfos.size() != 0) {
            // Inserting at index 0 of the still-empty list, before the genres are added, keeps
            // "all" first.
            allGenreInfos.add(0, allBean);
        }

        if (originInfos.size() > 0) {
            allGenreInfos.addAll(originInfos);
        }

        return allGenreInfos;
    }

    /**
     * 获取所有类型过滤
     * 
     * @param context
     * @return
     */
    public LinkedHashMap<String, String> getAllGenres(Context context) {
        // A LinkedHashMap keeps the configured order. A repeated name keeps its first position but
        // takes the last value. The scan stops at the first entry lacking name or value.
        LinkedHashMap<String, String> genreFilter = new LinkedHashMap<String, String>();
        String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        String genres = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_GENRE + "_" + lang);
        if (TextUtils.isEmpty(genres)) {
            genres = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_GENRE + "_" + "en");
        }
        if (TextUtils.isEmpty(genres)) {
            genres = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_GENRE);
        }
        try {
            if (!TextUtils.isEmpty(genres)) {
                JSONArray genersArray = new JSONArray(genres);
                for (int i = 0; i < genersArray.length(); i++) {
                    Object object = genersArray.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    if (!jsonNode.has("name") || !jsonNode.has("value")) {
                        break;
                    }
                    String name = jsonNode.getString("name");
                    String value = jsonNode.getString("value");
                    genreFilter.put(name, value);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.toString());
        }

        return genreFilter;
    }

    /**
     * 获取所有语言过滤
     * 
     * @param context
     * @return
     */
    public LinkedHashMap<String, String> getAllLanguage(Context context) {
        // Same lookup and fallback as getAllGenres, applied to the vod_filter_language keys.
        // Entries keep their configured order, and the scan stops at the first entry lacking name
        // or value.
        LinkedHashMap<String, String> languageFilter = new LinkedHashMap<String, String>();
        String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        String languages = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_LANGUAGE + "_" + lang);
        if (TextUtils.isEmpty(languages)) {
            languages = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_LANGUAGE + "_" + "en");
        }
        if (TextUtils.isEmpty(languages)) {
            languages = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_LANGUAGE);
        }
        try {
            if (!TextUtils.isEmpty(languages)) {
                JSONArray languagesArray = new JSONArray(languages);
                for (int i = 0; i < languagesArray.length(); i++) {
                    Object object = languagesArray.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    if (!jsonNode.has("name") || !jsonNode.has("value")) {
                        break;
                    }
                    String name = jsonNode.getString("name");
                    String value = jsonNode.getString("value");
                    languageFilter.put(name, value);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.toString());
        }

        return languageFilter;
    }

    /**
     * 获取所有地区过滤
     * 
     * @param context
     * @return
     */
    public LinkedHashMap<String, String> getAllArea(Context context) {
        // Same lookup and fallback as getAllGenres, applied to the vod_filter_area keys. Entries
        // keep their configured order, and the scan stops at the first entry lacking name or
        // value.
        LinkedHashMap<String, String> areaFilter = new LinkedHashMap<String, String>();
        String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        String areas = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_AREA + "_" + lang);
        if (TextUtils.isEmpty(areas)) {
            areas = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_AREA + "_" + "en");
        }
        if (TextUtils.isEmpty(areas)) {
            areas = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_AREA);
        }
        try {
            if (!TextUtils.isEmpty(areas)) {
                JSONArray areasArray = new JSONArray(areas);
                for (int i = 0; i < areasArray.length(); i++) {
                    Object object = areasArray.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    if (!jsonNode.has("name") || !jsonNode.has("value")) {
                        break;
                    }
                    String name = jsonNode.getString("name");
                    String value = jsonNode.getString("value");
                    areaFilter.put(name, value);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.toString());
        }
        return areaFilter;
    }

    /**
     * 获取所有年代过滤
     * 
     * @param context
     * @return
     */
    public LinkedHashMap<String, String> getAllYears(Context context) {
        // Each year entry maps its name to a comma-separated list of years. The scan stops at the
        // first entry without a name. A missing start or end makes getString throw. The exception
        // is caught, and the map built so far is returned.
        LinkedHashMap<String, String> yearFilter = new LinkedHashMap<String, String>();
        String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        String years = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_YEAR + "_" + lang);
        if (TextUtils.isEmpty(years)) {
            years = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_YEAR + "_" + "en");
        }
        if (TextUtils.isEmpty(years)) {
            years = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_YEAR);
        }
        try {
            if (!TextUtils.isEmpty(years)) {
                JSONArray yearArray = new JSONArray(years);
                for (int i = 0; i < yearArray.length(); i++) {
                    Object object = yearArray.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    if (!jsonNode.has("name")) {
                        break;
                    }
                    String start = jsonNode.getString("start");
                    String end = jsonNode.getString("end");
                    /*json里面"start": "2008","end": "2008",*/
                    if (VodUtil.isInteger(start) && VodUtil.isInteger(end)) {
                        int startIn = VodUtil.stringToInt(start);
                        int endIn = VodUtil.stringToInt(end);
                        if (startIn < endIn) {
                            start = String.valueOf(startIn);
                            for (int j = startIn + 1; j <= endIn; j++) {
                                start += "," + String.valueOf(j);
                            }
                        }
                    }

                    yearFilter.put(jsonNode.getString("name"), start);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return yearFilter;
    }

    /**
     * The array holds the genre values in the order of getAllGenres. Its size is the map size, so
     * each slot is filled exactly once.
     */
    public String[] getGenerslist(Context context) {
        LinkedHashMap<String, String> genreMap = getAllGenres(context);
        Iterator<Map.Entry<String, String>> it = genreMap.entrySet().iterator();
        String[] array = new String[genreMap.size()];
        int i = 0;
        while (it.hasNext()) {
            Map.Entry<String, String> genreEntry = it.next();
            array[i] = genreEntry.getValue();
            i++;
        }
        return array;
    }

    /**
     * 根据cfg_top_object_category配置，获取包类型对应的对象类型，默认为4
     * 
     * @return
     */
    public static int getObjectTypeByPackageType(String packageType) {
        // 默认EPG筛选
        int objectType = 4;
        // The object type is 4 for an empty package type, a missing cfg_top_object_category
        // setting, no matching segment, or a first field that cannot be parsed.
        if (TextUtils.isEmpty(packageType)) {
            return objectType;
        }

        String objectCategory = (String) ConfigCenterWrapper.getInstance()
                .get("cfg_top_object_category");

        if (TextUtils.isEmpty(objectCategory)) {
            return objectType;
        }

        // The setting is a list of segments separated by ";", each made of fields separated by
        // ",". The first segment that contains the package type anywhere in its text, ignoring
        // case, is used. For example, with "5,x,svod;3,y,vod", the package type "vod" already
        // matches the first segment and gives 5.
        String[] objects = objectCategory.split(";");
        if (objects != null) {
            for (String obj : objects) {
                if (!TextUtils.isEmpty(obj) && obj.toLowerCase().contains(packageType.toLowerCase())) {
                    String[] items = obj.split(",");
                    if (items != null) {
                        try {
                            if (items.length > 0) {
                                // Only the first field of the matched segment is parsed, after
                                // trimming spaces. A parse error keeps 4, and the method still
                                // returns at the matched segment without trying later ones.
                                objectType = Integer.parseInt(items[0].trim());
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e.getMessage());
                        }
                    }

                    return objectType;
                }
            }
        }

        return objectType;
    }

    /**
     * 获取浏览二级列
     * 
     * @return
     */
    public String getBrowseSecondCategory() {
        // The same preference as in setConfigurations: browse_category, then the legacy key, and
        // "" when neither is set.
        String categories = mConfigurationMap.get(ConfigKey.KEY_BROWSE_CATEGORY);
        if (TextUtils.isEmpty(categories)) {
            categories = mConfigurationMap.get(ConfigKey.KEY_OLD_BROWSE_SECOND_CATEGORY);
        }
        return categories == null ? "" : categories;
    }

    /**
     * 获取浏览二级列
     * 
     * @return
     */
    public LinkedHashMap<String, String> getBrowseSecondCategoryMap() {
        // Each entry gives either a categoryid with its layout or a key with its value. The
        // key/value form is tried only when categoryid is absent or empty. The map keeps the
        // configured order and stops at the first entry that yields no key or no value.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String jsonStr = getBrowseSecondCategory();
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object object = jsonArray.get(i);
                    JSONObject jsonObj = (JSONObject) object;
                    String key = "";
                    String value = "";
                    if (jsonObj.has("categoryid")) {
                        key = jsonObj.getString("categoryid");
                        if (jsonObj.has("layout")) {
                            value = jsonObj.getString("layout");
                        }
                    }
                    if (TextUtils.isEmpty(key) && jsonObj.has("key")) {
                        key = jsonObj.getString("key");
                        if (jsonObj.has("value")) {
                            value = jsonObj.getString("value");
                        }
                    }

                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        break;
                    }
                    map.put(key, value);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return map;
    }

    /**
     * 根据配置项key获取categoryid与layout的映射
     * 
     * @return
     */
    private LinkedHashMap<String, String> getLayoutByKey(String layoutKey) {
        // Reads the array stored under the given configuration key and maps each categoryid to its
        // layout. It stops at the first entry missing either one, and has no key/value fallback.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String jsonStr = mConfigurationMap.get(layoutKey);
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object object = jsonArray.get(i);
                    JSONObject jsonObj = (JSONObject) object;
                    String key = "";
                    String value = "";
                    if (jsonObj.has("categoryid")) {
                        key = jsonObj.getString("categoryid");
                        if (jsonObj.has("layout")) {
                            value = jsonObj.getString("layout");
                        }
                    }

                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        break;
                    }
                    map.put(key, value);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return map;
    }

    /**
     * 判断scope分类，结果取最后一个配置了categoryid的节点是否含scope
     * 
     * @return
     */

    public boolean getHasScope() {
        // hasScope is overwritten for every entry, so the result only reflects the last entry
        // before the first one without categoryid. Scope fields on earlier entries do not count.
        boolean hasScope = false;
        String jsondata = getCategoryHeader();
        try {
            if (!TextUtils.isEmpty(jsondata)) {
                JSONArray arrayJson = new JSONArray(jsondata);
                for (int i = 0; i < arrayJson.length(); i++) {
                    Object object = arrayJson.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    if (!jsonNode.has("categoryid")) {
                        // 该ID不存在
                        break;
                    }
                    hasScope = jsonNode.has("scope");
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.toString());
        }
        return hasScope;
    }

    /**
     * 获取二级列scope模式
     * 
     * @return
     */
    public LinkedHashMap<String, String> getBrowseSecondScope() {
        // Maps each category id to its scope text, in the configured order. Entries without scope
        // are skipped, and the scan ends at the first entry without categoryid.
        LinkedHashMap<String, String> scope = new LinkedHashMap<String, String>();
        
        String jsonStr = getCategoryHeader();
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object object = jsonArray.get(i);
                    JSONObject jsonObj = (JSONObject) object;
                    String catalogid = "";
                    String key = "";
                    if (jsonObj.has("categoryid")) {
                        catalogid = jsonObj.getString("categoryid");
                    } else {
                        break;
                    }
                    if (jsonObj.has("scope")) {
                        key = jsonObj.getString("scope");
                        scope.put(catalogid, key);
                    }

                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.toString());
        }

        return scope;
    }
    
    /**
     * 获取SCOPE模式
     * @return 对应的scope，未配置时为null
     */
    public String getScope(String categoryId) {
        // The map is rebuilt from category_header on every call. Map.get returns null for an
        // unknown id, and this method passes that null on.
        LinkedHashMap<String, String> map = getBrowseSecondScope();
        String result = map.get(categoryId);
        return result;
    }

    /**
     * 判断id是否微剧或者短剧
     * 
     * @param id
     * @return
     */
    public boolean isPlaylet(String id) {
        if (TextUtils.isEmpty(id)) {
            Logger.d(TAG, "input categoryId is empty, return false!");
            return false;
        }
        // The id is first searched as a whole id in the playlet category list. Only if that fails
        // is its browse-layout value compared, ignoring case, with the playlet layout name. A null
        // layout value makes equalsIgnoreCase return false.
        boolean result = getInstance().isPlayletCategory(id);
         if (!result) {
             result = ConfigKey.KEY_PLAYLET_CATEGORY_LAYOUT
                     .equalsIgnoreCase(getBrowseSecondCategoryMap().get(id));
            }
        return result;
    }

    /**
     * 获取category_action配置项
     */
    public String getCategoryAction() {
        // This is the raw category_action text, without the browse and extension actions that the
        // combined array from getAllCategoryAction also contains.
        String categoryAction = mConfigurationMap.get(ConfigKey.KEY_CATEGORY_ACTION);
        return categoryAction == null ? "" : categoryAction;
    }

    /**
     * 获取所有电影分类Id
     * 
     * @return
     */
    public String getAllMoviesCategoryId() {
        // The configured all-movies id is also what entrance 1 and the scope keyword movie resolve
        // to. A missing value gives "".
        String allMoviesCatalogId = mConfigurationMap.get(ConfigKey.KEY_ALL_MOVIES_CATALOGID);
        return allMoviesCatalogId == null ? "" : allMoviesCatalogId;
    }

    /**
     * 获取所有剧集分类Id
     * 
     * @return
     */
    public String getAllSeriesCategoryId() {
        // The configured all-series id is also what entrance 2 and the scope keyword series
        // resolve to. A missing value gives "".
        String allSeriesCatalogId = mConfigurationMap.get(ConfigKey.KEY_ALL_SERIES_CATALOGID);
        return allSeriesCatalogId == null ? "" : allSeriesCatalogId;
    }

    /**
     * 获取所有的微剧分类Id
     * 
     * @return
     */
    public String getAllPlayletCategoryId() {
        // The configured all-playlet id is also what entrance 3 and the scope keyword micro
        // resolve to. A missing value gives "".
        String allPlayletCatalogId = mConfigurationMap.get(ConfigKey.KEY_ALL_PLAYLET_CATALOGID);
        return allPlayletCatalogId == null ? "" : allPlayletCatalogId;
    }

    /**
     * 获取短剧二级列列表
     * 
     * @return
     */

    public String getPlayletCategoryList() {
        // The list is treated as free text. isPlayletCategory searches it for whole ids rather
        // than parsing it.
        String playletCategoryList = mConfigurationMap.get(ConfigKey.KEY_PALYLET_CATEGORY_LIST);
        return playletCategoryList == null ? "" : playletCategoryList;
    }

    /**
     * 判断id是否微剧或者短剧
     * 
     * @param id
     * @return
     */
    public boolean isPlayletCategory(String id) {
        // Both an empty id and a missing list give false without searching. Otherwise the id must
        // appear in the list as a whole token, not as part of a longer id.
        boolean result = false;
        if (TextUtils.isEmpty(id)) {
            Logger.d(TAG, "input categoryId is empty, return false!");
            return result;
        }
        String playletCateList = getPlayletCategoryList();
        if (TextUtils.isEmpty(playletCateList)) {
            Logger.d(TAG, "no playletCategoryList, return false!");
            return result;
        }
        result = containsWholeId(playletCateList, id);
        return result;
    }

    /**
     * 判断列表文本中是否含有完整的id，前后不能紧接其他id字符
     */
    private static boolean containsWholeId(String list, String id) {
        // Every occurrence is checked until one has no id character directly before or after it.
        // With the list "12,123,45", the id "12" matches at index 0 because a comma follows it.
        // The id "23" occurs only inside "123", where it is preceded by '1', so the result is
        // false.
        int from = list.indexOf(id);
        while (from >= 0) {
            int end = from + id.length();
            if ((from == 0 || !isIdChar(list.charAt(from - 1)))
                    && (end == list.length() || !isIdChar(list.charAt(end)))) {
                return true;
            }
            // The next search starts one character later rather than after the whole match, so
            // overlapping occurrences are also checked.
            from = list.indexOf(id, from + 1);
        }
        return false;
    }

    /**
     * Letters, digits, underscore and hyphen count as part of an id. Commas, semicolons, spaces,
     * quotes and brackets separate ids.
     */
    private static boolean isIdChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-';
    }

    /**
     * 获取所有类型过滤条件
     * 
     * @return
     */
    public String getGenreFilter() {
        // Only the unsuffixed vod_filter_genre key is read here. There is no language fallback,
        // unlike getAllGenres and getOriginGenreInfos.
        String genreFilter = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_GENRE);
        return genreFilter == null ? "" : genreFilter;
    }

    /**
     * 获取所有地区过滤条件
     * 
     * @return
     */
    public String getAreaFilter() {
        // Only the unsuffixed vod_filter_area key is read here. There is no language fallback,
        // unlike getAllArea.
        String areaFilter = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_AREA);
        return areaFilter == null ? "" : areaFilter;
    }

    /**
     * 获取所有年代过滤条件
     * 
     * @return
     */
    public String getYearFilter() {
        // Only the unsuffixed vod_filter_year key is read here. There is no language fallback and
        // no range expansion, unlike getAllYears.
        String yearFilter = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_YEAR);
        return yearFilter == null ? "" : yearFilter;
    }

    /**
     * 获取所有语言过滤条件
     * 
     * @return
     */
    public String getLanguageFilter() {
        // Only the unsuffixed vod_filter_language key is read here. There is no language fallback,
        // unlike getAllLanguage.
        String languageFilter = mConfigurationMap.get(ConfigKey.KEY_VOD_FILTER_LANGUAGE);
        return languageFilter == null ? "" : languageFilter;
    }

    /**
     * 获取所有排序条件
     * 
     * @return
     */
    public String getVodOrder() {
        // The lookup order is vod_order_ plus the app language, then vod_order_en, then plain
        // vod_order, and "" when none is set. getOrderNameByID, getOrderInfoByID and
        // getAllOrderInfo all read through this method.
        String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        String vodOrder = mConfigurationMap.get(ConfigKey.KEY_VOD_ORDER + "_" + lang);
        if (TextUtils.isEmpty(vodOrder)) {
            vodOrder = mConfigurationMap.get(ConfigKey.KEY_VOD_ORDER + "_" + "en");//这一步还是需要，因为最后一步的get(ConfigKey.KEY_VOD_ORDER)是为了加上原来没有语言标识的逻辑
        }
        if (TextUtils.isEmpty(vodOrder)) {//使用老版本原来的逻辑
            vodOrder = mConfigurationMap.get(ConfigKey.KEY_VOD_ORDER);
        }
        return vodOrder == null ? "" : vodOrder;
    }

    /**
     * 根据cfg_top_object_category配置，获取包类型对应的对象Id，未找到时为null
     * 
     * @return
     */
    public String getObjectIdByPackageType(String packageType) {
        // The segment matching is the same as in getObjectTypeByPackageType, but this returns the
        // second comma field, trimmed. With "5,x,svod", the package type "svod" gives "x". An
        // empty package type, a missing setting or no matching segment gives null.
        String objectId = null;
        if (TextUtils.isEmpty(packageType)) {
            return objectId;
        }

        String objectCategory = (String) ConfigCenterWrapper.getInstance()
                .get("cfg_top_object_category");

        if (TextUtils.isEmpty(objectCategory)) {
            return objectId;
        }
        String[] objects = objectCategory.split(";");
        if (objects != null) {
            for (String obj : objects) {
                if (!TextUtils.isEmpty(obj) && obj.toLowerCase().contains(packageType.toLowerCase())) {
                    String[] items = obj.split(",");
                    objectId = items[1];
                    break;
                }
            }
        }
        if(!TextUtils.isEmpty(objectId)){
            objectId = objectId.trim();
        }
        return objectId;
    }

    /**
     * epg信息等待中间件ＥＰＧ数据下载的时间。
     * 
     * @return epg信息等待中间件ＥＰＧ数据下载的时间。
     */
    public int getWaitEpgKnown() {
        // The text under waitEPGKnown is passed to MathUtils.parseInt with 0 as the fallback
        // argument.
        String waitEpgKnown = mConfigurationMap.get(ConfigKey.KEY_WAIT_EPG_KNOWN);
        return MathUtils.parseInt(waitEpgKnown, 0);
    }

    /**
     * 根据一级列tab名称获取对应的categoryname。
     * 
     * @return
     */
    public String getCategoryName(String strName) {
        // Maps a tab's display name back to its categoryname. For example,
        // {"categoryid":"10","categoryname":"Home","tab":"HomeMix"} with the argument HomeMix
        // returns "Home". The scan ends at the first element lacking categoryid or categoryname,
        // and no match gives "".
        String jsworkData = getFirstCategory();
        try {
            if (!TextUtils.isEmpty(jsworkData)) {
                JSONArray arrayJson = new JSONArray(jsworkData);
                for (int i = 0; i < arrayJson.length(); i++) {
                    Object object = arrayJson.get(i);
                    JSONObject jsonNode = (JSONObject) object;
                    if (jsonNode.has("categoryid") && jsonNode.has("categoryname")) {
                        String categoryName = "";
                        if (jsonNode.has("tab")) {
                            categoryName = jsonNode.getString("tab");
                        }
                        if (TextUtils.isEmpty(categoryName)) {
                            categoryName = jsonNode.getString("categoryname");
                        }

                        if (categoryName.equals(strName)) {
                            return jsonNode.getString("categoryname");
                        }
                        continue;
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.toString());
        }
        return "";
    }

    /**
     * 获得是否设置过密码
     * 
     * @return 返回是否设置过密码
     */
    public boolean isSetPassword() {
        // The flag is stored as text in the login parameter map. Only "true", in any letter case,
        // counts, and a missing key gives false.
        return Boolean.valueOf(mLoginParameterMap.get(ConfigKey.KEY_IS_SET_PASSWORD));
    }

    /**
     * 设置是否设置过密码
     * 
     * @param isSet 是否设置过密码
     */
    public void setPassword(boolean isSet) {
        // Writes into the same map that setLoginParameter fills. A later login response that
        // contains is_set_password replaces this value.
        mLoginParameterMap.put(ConfigKey.KEY_IS_SET_PASSWORD, String.valueOf(isSet));
    }

    // 设置一些公共信息。
    private void setCommonConfig() {
        // Only logs the server values next to the matching local config-center values for currency
        // rate, currency code, object category and subnet. No state is changed.
        Logger.d(TAG, "setCommonConfig | currencyRate = " + mConfigurationMap.get("currencyRate")
                + " , localCurrencyRate = "
                + (String) ConfigCenterWrapper.getInstance().get("cfg_top_currency_rate"));
        Logger.d(TAG, "setCommonConfig | currencyAlphCode = " + mConfigurationMap.get("currencyAlphCode")
                + " , localCurrencyAlphCode = "
                + (String) ConfigCenterWrapper.getInstance().get("cfg_top_currency_code"));
        Logger.d(TAG, "setCommonConfig | objectCategory = " + mConfigurationMap.get("objectCategory")
                + " , localObjectCategory = "
                + (String) ConfigCenterWrapper.getInstance().get("cfg_top_object_category"));
        Logger.d(TAG, "setCommonConfig | subMode = " + mConfigurationMap.get("subMode") + " , localSubMode = "
                + (String) ConfigCenterWrapper.getInstance().get("cfg_epg_subnet_id"));
    }

    /**
     * 登录返回的配置项的key值
     */
    private final class ConfigKey {

        /**
         * epg地址
         */
        public static final String KEY_EPG_URL = "epg_url";

        /**
         * epg https地址
         */
        public static final String KEY_EPG_HTTPS_URL = "epg_https_url";

        /**
         * cookie值
         */
        public static final String KEY_C_SESSION_ID = "c_session_id";

        /**
         * C++返回的cookie值
         */
        public static final String KEY_J_SESSION_ID = "j_session_id";

        /**
         * TOP返回的cookie值
         */
        public static final String KEY_TOP_SESSION_ID = "top_session_id";

        /**
         * 返回的区分体验账号和IPTV的参数
         */
        private static final String KEY_LOGIN_OCCASION = "login_occasion";

        /**
         * ca
         */
        private static final String KEY_CAINFO = "ca_info";

        /**
         * 返回的配置项
         */
        private static final String KEY_CONFIGURATIONS = "configurations";

        /**
         * 登录发返回的用户IP
         */
        private static final String KEY_LOGIN_IP = "login_ip";

        /**
         * 时区
         */
        private static final String KEY_TIME_ZONE = "timezone";

        /**
         * 用户手机号
         */
        private static final String KEY_MOBILE_NUMBER = "mobile_number";

        /**
         * DST时间
         */
        private static final String KEY_DST_TIME = "dst_time";

        /**
         * NTP地址
         */
        private static final String KEY_NTP_DOMAIN = "ntp_domain";

        /**
         * 重置口令剩余次数
         */
        private static final String KEY_PWD_RESET_TIME = "pwd_reset_time";

        /**
         * 解锁剩余等待时间
         */
        private static final String KEY_WAIT_UNLOCK_TIME = "wait_unlock_time";

        /**
         * 设备名称
         */
        private static final String KEY_DEVICE_NAME = "device_name";

        /**
         * 用户ID关键字
         */
        private static final String KEY_USER_ID = "user_id";

        /**
         * 用户关联的家庭ID
         */
        private static final String KEY_PROFILE_ID = "profile_id";

        /**
         * 是否新注册的用户
         */
        private static final String KEY_IS_NEW_REGISTER = "is_new_register";

        /**
         * 设备ID关键字
         */
        private static final String KEY_DEVICE_ID = "device_id";

        /**
         * 锁定上限
         */
        private static final String KEY_LOCKED_NUM = "locked_num";

        /**
         * 锁定剩余次数
         */
        private static final String KEY_REMAIN_LOCKED_NUM = "remain_locked_num";

        /**
         * 可用的可视媒体连接数
         */
        private static final String KEY_AVAILABLE_HLSOTT_NUM = "available_hlsot_num";

        /**
         * 登录名
         */
        private static final String KEY_LOGIN_NAME = "login_name";

        /**
         * 主页
         */
        private static final String KEY_HOME_NAME = "HomeMix";

        /**
         * 浏览
         */
        private static final String KEY_BROWSE_NAME = "Browse";

        /**
         * 精选
         */
        private static final String KEY_FEATURED_NAME = "Featured";

        /**
         * Live
         */
        private static final String KEY_LIVE_NAME = "Live";

        /**
         * 探索
         */
        private static final String KEY_DISCOVER_NAME = "Discover";

        /**
         * 参数
         */
        private static final String KEY_PARAMETERS = "parameters";

        /**
         * 顾客终端类型
         */
        private static final String KEY_PROFILES = "profiles";

        /**
         * 签约信息
         */
        private static final String KEY_TRIGGERS = "triggers";

        /**
         * 配置文件中，获取一级列字段。以前有一级列名称(如首页、精选、浏览)的时候用到，现在统一用一级列ID
         */
        private static final String KEY_FIRST_CATEGORY = "First_Category";

        /**
         * 浏览二级列一级列
         */
        private static final String KEY_BROWSE_CATEGORY = "browse_category";

        /**
         * 首页一级列
         */
        private static final String KEY_CATEGORY_HEADER = "category_header";

        /**
         * 精选一级列二级列布局
         */
        private static final String KEY_FEATURED_CATEGORY_LAYOUT = "featured_category_layout";

        /**
         * 探索一级列二级列布局
         */
        private static final String KEY_DISCOVER_CATEGORY_LAYOUT = "discover_category_layout";

        /**
         * 首页栏目一级列
         */
        private static final String KEY_CATEGORY_ACTION = "category_action";

        /**
         * 浏览category_location
         */
        private static final String KEY_LOCATION = "location";

        /**
         * 浏览category_layout_排除精选列
         */
        private static final String KEY_BROWSE_CATEGORY_LAYOUT_EXTEND = "browse_category_layout_";

        /**
         * 浏览category_action_扩展
         */
        private static final String KEY_BROWSE_CATEGORY_ACTION_EXTEND = "browse_category_action_";

        /**
         * 兼容原二级列
         */
        private static final String KEY_OLD_BROWSE_SECOND_CATEGORY = "Browse_Second_Category";

        /**
         * 用户令牌
         */
        private static final String KEY_USER_TOKEN = "user_token";

        /**
         * 浏览二级列布局
         */
        private static final String KEY_ALL_CATEGORY_LAYOUT = "all_category_layout";

        /**
         * SubnetId
         */
        private static final String KEY_SUBNET_ID = "subnet_id";

        /**
         * 微剧二级列布局
         */
        private static final String KEY_PLAYLET_CATEGORY_LAYOUT = "Playlet_Category_layout";

        /**
         * getPlayletCategoryList returns the text stored under this key, and isPlayletCategory
         * searches it for whole ids.
         */
        private static final String KEY_PALYLET_CATEGORY_LIST = "playlet_category_list";

        /**
         * 配置项category_action配置了orderby类型。
         */
        private static final String KEY_ALL_CATEGORY_ACTION = "all_category_action";

        /**
         * 配置项all_movies_catalogid配置了电影一级列的id。
         */
        private static final String KEY_ALL_MOVIES_CATALOGID = "all_movies_catalogid";

        /**
         * 配置项all_series_catalogid配置了电视剧一级列的id。
         */
        private static final String KEY_ALL_SERIES_CATALOGID = "all_series_catalogid";

        /**
         * The id stored under this key is what entrance 3 and the scope keyword micro resolve to.
         */
        private static final String KEY_ALL_PLAYLET_CATALOGID = "all_playlet_catalogid";

        /**
         * 过滤条件
         */
        private static final String KEY_VOD_FILTER_GENRE = "vod_filter_genre";

        /**
         * Read with a "_" plus language suffix, then "_en", then bare, by getAllArea. Read bare
         * only by getAreaFilter.
         */
        private static final String KEY_VOD_FILTER_AREA = "vod_filter_area";

        /**
         * Read with a "_" plus language suffix, then "_en", then bare, by getAllYears. Read bare
         * only by getYearFilter.
         */
        private static final String KEY_VOD_FILTER_YEAR = "vod_filter_year";

        /**
         * Read with a "_" plus language suffix, then "_en", then bare, by getAllLanguage. Read
         * bare only by getLanguageFilter.
         */
        private static final String KEY_VOD_FILTER_LANGUAGE = "vod_filter_language";

        /**
         * 排序条件
         */
        private static final String KEY_VOD_ORDER = "vod_order";

        /**
         * 配置项---waitEPGKnown
         */
        private static final String KEY_WAIT_EPG_KNOWN = "waitEPGKnown";

        private static final String KEY_ANTI_TAMPER_URI = "anti_tamper_uri";
        
        private static final String KEY_RRSADDR = "rrs_addr";

        private static final String KEY_PICTURE_URLS = "picture_urls";

        /**
         * 是否已设置过密码
         */
        private static final String KEY_IS_SET_PASSWORD = "is_set_password";

        /**
         * 配置一级列不同语言，前缀
         */
        private static final String KEY_TAB_CATEGORY_MULTI_LANGUAGE = "tab_category_";
        
    }
}
