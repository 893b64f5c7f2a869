/*
 * Builds a login result whose configurations JSON carries a list of extension parameters, then
 * checks what LoginConfig reads from it after setLoginParameter: the first-level categories from
 * the tab list, banner ids, column request sizes and playlet ids. The tests also expect the
 * session to be logged in and to hold the EPG URL afterwards. The app language is French while
 * only an English tab list is given, and the categories still come from that English list.
 */
package com.huawei.videocloud.logic.impl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.videocloud.adapter.cache.SessionService;
import com.elrotec.framework.foundation.Framework;
import com.huawei.videocloud.framework.component.startup.BootStartUp;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/**
 * LoginConfig's getters on a login result: first-level categories, banners, column sizes and
 * playlet categories.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginConfigTest {

    /**
     * One extension parameter as a JSON object; quotes inside the value are escaped because the
     * value is itself JSON carried as a string.
     */
    private static String parameter(String key, String value) {
        return "{\"key\":\"" + key + "\",\"value\":\"" + value.replace("\"", "\\\"") + "\"}";
    }

    private static LoginConfig loggedIn() {
        Framework.getInstance().init(RuntimeEnvironment.getApplication(), success -> { });
        new BootStartUp().startUp();
        ConfigCenterWrapper.getInstance().set("cfg_app_system_lang", "fr");
        String configurations = "{\"extensionInfo\":["
                + parameter("tab_category_en", "[{\"categoryid\":\"10\",\"categoryname\":\"Home\",\"tab\":\"HomeMix\"},"
                        + "{\"categoryid\":\"20\",\"categoryname\":\"TV\",\"tab\":\"Live\"},"
                        + "{\"categoryid\":\"30\",\"categoryname\":\"Topics\"}]")
                + "," + parameter("category_header", "[{\"categoryid\":\"10\",\"bannerid\":\"1101\"}]")
                + "," + parameter("featured_category_layout",
                        "[{\"categoryid\":\"1102\",\"layout\":2},{\"categoryid\":\"1103\",\"layout\":5,\"refresh\":1}]")
                + "," + parameter("discover_category_layout", "[{\"categoryid\":\"3101\",\"layout\":9}]")
                + "," + parameter("playlet_category_list", "1104,1903")
                + "]}";
        // The raw login result holds the EPG URL, the session id and the configurations JSON, all
        // as strings.
        Map<String, String> result = new HashMap<String, String>();
        result.put("epg_url", "http://epg.test:8080");
        result.put("j_session_id", "JSESSIONID=abc");
        result.put("configurations", configurations);
        LoginConfig config = new LoginConfig();
        config.setLoginParameter(result);
        return config;
    }

    @Test
    public void firstLevelCategoriesComeFromTheLanguagesTabListOrEnglish() {
        LoginConfig config = loggedIn();
        // A category without a tab is listed under its name, as "Topics" shows. No category
        // carries a discover tab, so getDiscoverId gives an empty string.
        assertEquals(Arrays.asList("HomeMix", "Live", "Topics"), config.getFirstCategorys());
        assertEquals("10", config.getHomeId());
        assertEquals("20", config.getLiveId());
        assertEquals("", config.getDiscoverId());
        assertEquals("TV", config.getCategoryName("Live"));
        assertTrue(SessionService.getInstance().getSession().isLoginSuccess());
        assertEquals("http://epg.test:8080", SessionService.getInstance().getSession().getEpgUrl());
    }

    @Test
    public void columnSizesFollowBannerRefreshAndLayout() {
        LoginConfig config = loggedIn();
        assertTrue(config.isBanner("1101"));
        assertFalse(config.isBanner("1102"));
        // Layout 2 gives 3 and layout 9 gives 9, while a refresh flag or a missing layout gives
        // 20.
        assertEquals(3, config.getRequestSizeByID("1102"));
        assertEquals("refresh overrides the layout", 20, config.getRequestSizeByID("1103"));
        assertEquals(9, config.getRequestSizeByID("3101"));
        assertEquals("no layout", 20, config.getRequestSizeByID("9999"));
    }

    @Test
    public void playletCategoriesAreTheListedIdsWhole() {
        LoginConfig config = loggedIn();
        assertTrue(config.isPlayletCategory("1903"));
        // "110" is a prefix of the listed "1104" but is refused, so ids are matched whole rather
        // than as parts of the comma list.
        assertFalse("a part of a listed id", config.isPlayletCategory("110"));
    }
}
