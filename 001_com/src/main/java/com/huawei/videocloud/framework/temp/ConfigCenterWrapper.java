/*
 * Holds one process-wide handle to a ConfigCenter and a consumer that declares which configuration
 * keys the app reads and writes. setWrappedFetcher must run first: it stores the center and
 * registers the consumer. After that, get and set forward each key together with that consumer.
 * The consumer also reacts to changes of two keys by refreshing share and statistics state.
 * getCurrencyCode and getCurrencyCodeText read currency settings through get; the latter picks a
 * per-language label and falls back to English, then to any non-empty entry, then to the plain
 * currency code.
 */
package com.huawei.videocloud.framework.temp;

import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.component.share.ShareManager;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ConfigCenterWrapper {

    final static String TAG = "ConfigCenterWrapper";

    /**
     * Created eagerly when the class is loaded, so getInstance never returns null and needs no
     * locking.
     */
    public static ConfigCenterWrapper instance = new ConfigCenterWrapper();

    public static ConfigCenterWrapper getInstance() {
        return instance;
    }

    /**
     * Private, so the eager instance above is the only one created from outside the class.
     */
    private ConfigCenterWrapper() {
    }

    /**
     * Null until setWrappedFetcher assigns it; get handles that case by returning null.
     */
    ConfigCenter fetcher;

    /**
     * Single consumer object that is registered with the center and passed along with every get
     * and set call; its two key lists are what this wrapper declares as readable and writable.
     */
    IConfigConsumer consumer = new IConfigConsumer() {

        // Empty body: the center offered here is not stored, and the wrapper keeps using the one
        // saved by setWrappedFetcher.
        @Override
        public void setConfigFetcher(IConfigFetcher fetcher) {

        }

        // Builds a new array on every call from local string constants; the variable names only
        // label the keys, and the array below, not these declarations, fixes the order.
        @Override
        public String[] registerReadableConfig() {
            // This token key is declared in both the readable and the writable list.
            String connTerminalToken = "cfg_top_user_token";
            // Declared only as readable; registerWritableConfig has no entry for this key or for
            // the next one.
            String authorizationKey = "cfg_AppKey";
            String authorizationSecret = "cfg_AppSecret";
            String edsServerLoginURLKey = "cfg_eds_server_login_url";
            String epgServerLoginURLKey = "cfg_epg_server_login_url";
            String topServerBaseURLKey = "cfg_top_server_base_url";
            String mobileWebServerBaseURLKey = "cfg_mobile_web_base_url";
            String epgSubnetIDKey = "cfg_epg_subnet_id";
            String appSystemLangKey = "cfg_app_system_lang";
            String useHttpsSwitchKey = "cfg_use_https_switch";  // 是否开启https通路开关
            String topUserID = "cfg_top_user_id";
            String epgLiveCategoryRootIDKey = "cfg_epg_live_category_root_id";
            String epgOpenLiveFuncSwitchKey = "cfg_open_live_func_switch";  // 是否开启直播功能开关
            String ISO639_3_CodeTableKey = "cfg_iso_639_3_code_table";
            String ISO639_1_CodeTableKey = "cfg_iso_639_1_code_table";
            String ratingSystemKey = "cfg_rating_system";
            String topBEID = "cfg_top_be_id";
            String topCurrencyCode = "cfg_top_currency_code";
            String topCurrencyRate = "cfg_top_currency_rate";
            String topCallingCode = "cfg_top_calling_code";
            String topTVODSubmode = "cfg_top_tvod_sub_mode";
            String topSVODSubmode = "cfg_top_svod_sub_mode";
            String topObjectCategory = "cfg_top_object_category";
            String passwdLoginEnable = "cfg_top_passwd_login_enable";
            String topuseCountryCode = "cfg_top_use_country_code";
            String topuseNewAuthenticator = "cfg_top_use_new_authenticator";
            String topVodShareTextMapKey = "cfg_top_vod_share_text_map";
            String topVodFacebookShareURLKey = "cfg_top_vod_fb_share_url";
            String topVodTwitterURLKey = "cfg_top_vod_tw_share_url";
            String topLiveShareTextMapKey = "cfg_top_live_share_text_map ";
            String topLiveFacebookShareURLKey = "cfg_top_live_fb_share_url";
            String topLiveTwitterURLKey = "cfg_top_live_tw_share_url";
            String topPlayletShareTextMapKey = "cfg_top_playlet_share_text_map";
            String topPlayletFacebookShareURLKey = "cfg_top_playlet_fb_share_url";
            String topPlayletTwitterURLKey = "cfg_top_playlet_tw_share_url";
            String topSerialShareTextMapKey = "cfg_top_serial_share_text_map";
            String topSerialFacebookShareURLKey = "cfg_top_serial_fb_share_url";
            String topSerialTwitterURLKey = "cfg_top_serial_tw_share_url";
            String topLanguageRangeKey = "cfg_top_language_range";
            String topSensitiveWordKey = "cfg_top_sensitive_word_key";
            String topVerificationCodeLoginEbale = "cfg_top_verification_code_login_enable";
            String topuseTestEdata = "cfg_top_use_test_edata"; // 是否使用测试环境的自检参数配置
            // Declared only as readable, like the HVS area and boss ID keys that follow.
            String topLogLevel = "cfg_top_log_level";
            String topHVSAreaID = "cfg_top_hvs_area_id";
            String topHVSBossID = "cfg_top_hvs_boss_id";
            // The writable list declares these same four key strings under different variable
            // names, so matching happens by string, not by variable.
            String facebook_accessKey = "cfg_top_facebook_aceess_key";
            String edata_accessKey = "cfg_top_edata_aceess_key";
            String twitter_accessKey = "cfg_top_twitter_aceess_key";
            String twitter_accessSecret = "cfg_top_twitter_aceess_secret";

            // The two caching label keys and the external agreement URL key are readable only,
            // while the plain agreement URL key appears in both lists.
            String top_caching_vod_lable = "cfg_top_vod_lable";
            String top_caching_live_lable = "cfg_top_live_lable";
            String top_ext_agreement_url = "cfg_top_ext_agreement_url";
            String agreementUrl = "cfg_agreement_url";
            String key_PlayReadyServer = "cfg_play_ready_server";
            String key_ssl_alerted = "cfg_ssl_alerted";
            // These keys do not start with cfg_, so any code storing or reading them must use
            // these exact strings.
            String key_top_landscope_poster = "top_cfg_landscope_poster";
            // Readable only; the writable list has no download-support entry.
            String key_top_support_download = "top_cfg_support_download";
            String key_top_user_type = "top_user_type";
            String show_contentview = "show_contentview";
            // The static-ad keys, including the inline cfg_static_ad_available literal in the
            // array, are absent from the writable list.
            String top_staticads_key = "cfg_top_static_ad_key";
            String top_staticads_show_id = "cfg_top_static_ad_show_id";

            String key_top_speedup_devices = "top_cfg_hard_decode_devices";
            String key_top_client_version = "cfg_top_static_client_version";
            String key_top_GCM_project_id = "cfg_top_gcm_project_id";
            String key_epg_CurrencyCodeText = "cfg_top_currency_code_text";
            String key_episode_unsubscribe = "cfg_top_show_unsubscribe";

            // The SMS code keys and the wifi-block key below are declared readable only.
            String key_top_cfg_sms_code_pattern = "cfg_top_sms_code_pattern";
            String key_top_cfg_auto_fill_sms_code = "cfg_top_auto_fill_sms_code";
            String key_top_cfg_sms_verify_code_key = "cfg_top_sms_verify_code_key";

            String key_top_cfg_block_wifi_access = "cfg_top_block_wifi_access";
            
            //开关设置key
            String key_support_feedback = "cfg_top_support_feedback";
          // Of the switch keys grouped here, only the tstv and playlet auto-play keys also appear
          // in the writable list.
          String  key_support_agreement= "cfg_top_support_agreement";
            
          String key_base_visit_times = "cfg_top_base_visit_times";
          String key_support_facebook_share= "cfg_top_support_facebookshare";
          String key_support_twitter_share= "cfg_top_support_twittershare";
          String key_support_tstv= "cfg_top_support_tstv";
          String key_support_faq= "cfg_top_support_faq";
          String key_playlet_auto_play= "cfg_top_playlet_auto_play";
      
            
            // Order differs from the declarations: the token key sits seventh, and
            // cfg_static_ad_available is inserted between the two static-ad keys; the trailing
            // comma is legal Java and adds no element.
            return new String[] {
                authorizationKey,
                authorizationSecret,
                edsServerLoginURLKey,
                epgServerLoginURLKey,
                topServerBaseURLKey,
                mobileWebServerBaseURLKey,
                connTerminalToken,
                epgSubnetIDKey,
                appSystemLangKey,
                useHttpsSwitchKey,
                topUserID,
                epgLiveCategoryRootIDKey,
                epgOpenLiveFuncSwitchKey,
                ISO639_3_CodeTableKey,
                ISO639_1_CodeTableKey,
                ratingSystemKey,
                topBEID,
                topCurrencyCode,
                topCurrencyRate,
                topCallingCode,
                topTVODSubmode,
                topSVODSubmode,
                topObjectCategory,
                passwdLoginEnable,
                topuseCountryCode,
                topuseNewAuthenticator,
                topVodShareTextMapKey,
                topVodFacebookShareURLKey,
                topVodTwitterURLKey,
                topLiveShareTextMapKey,
                topLiveFacebookShareURLKey,
                topLiveTwitterURLKey,
                topPlayletShareTextMapKey,
                topPlayletFacebookShareURLKey,
                topPlayletTwitterURLKey,
                topSerialShareTextMapKey,
                topSerialFacebookShareURLKey,
                topSerialTwitterURLKey,
                topLanguageRangeKey,
                topSensitiveWordKey,
                topVerificationCodeLoginEbale,
                topuseTestEdata,
                topLogLevel,
                topHVSAreaID,
                topHVSBossID,
                facebook_accessKey,
                edata_accessKey,
                twitter_accessKey,
                twitter_accessSecret,
                top_caching_vod_lable,
                top_caching_live_lable,
                top_ext_agreement_url,
                agreementUrl,
                key_PlayReadyServer,
                key_ssl_alerted,
                key_top_landscope_poster,
                key_top_support_download,
                key_top_user_type,
                show_contentview,
                top_staticads_key,
                "cfg_static_ad_available",
                top_staticads_show_id,
                key_top_speedup_devices,
                key_top_client_version,
                key_top_GCM_project_id,
                key_epg_CurrencyCodeText,
                key_episode_unsubscribe,
                key_top_cfg_block_wifi_access,
                key_top_cfg_sms_code_pattern,
                key_top_cfg_auto_fill_sms_code,
                key_top_cfg_sms_verify_code_key,
                key_support_feedback,
                key_support_agreement,
                key_base_visit_times,
                key_support_facebook_share,
                key_support_twitter_share,
                key_support_tstv,
                key_support_faq,
                key_playlet_auto_play,
                
            };
        }

        // Declares the keys this consumer registers as writable. Besides keys shared with the
        // readable list, it names session, HVS server, EPG URL, authorization-token,
        // login-occasion, time-zone, device and user keys that the readable list does not contain.
        @Override
        public String[] registerWritableConfig() {
            String connTerminalToken = "cfg_top_user_token";
            String edsServerLoginURLKey = "cfg_eds_server_login_url";
            String epgServerLoginURLKey = "cfg_epg_server_login_url";
            String topServerBaseURLKey = "cfg_top_server_base_url";
            String mobileWebServerBaseURLKey = "cfg_mobile_web_base_url";
            String epgSubnetIDKey = "cfg_epg_subnet_id";
            String appSystemLangKey = "cfg_app_system_lang";
            String useHttpsSwitchKey = "cfg_use_https_switch";  // 是否开启https通路开关
            String topUserID = "cfg_top_user_id";
            String epgLiveCategoryRootIDKey = "cfg_epg_live_category_root_id";
            String epgOpenLiveFuncSwitchKey = "cfg_open_live_func_switch";  // 是否开启直播功能开关
            String ISO639_3_CodeTableKey = "cfg_iso_639_3_code_table";
            String ISO639_1_CodeTableKey = "cfg_iso_639_1_code_table";
            String ratingSystemKey = "cfg_rating_system";
            String topBEID = "cfg_top_be_id";
            String topCurrencyCode = "cfg_top_currency_code";
            String topCurrencyRate = "cfg_top_currency_rate";
            String topCallingCode = "cfg_top_calling_code";
            String topTVODSubmode = "cfg_top_tvod_sub_mode";
            String topSVODSubmode = "cfg_top_svod_sub_mode";
            String topObjectCategory = "cfg_top_object_category";
            String passwdLoginEnable = "cfg_top_passwd_login_enable";
            String topuseCountryCode = "cfg_top_use_country_code";
            // Same access-key strings as the readable list, under other variable names.
            String topFacebookAceess = "cfg_top_facebook_aceess_key";
            String topTwitterAceess = "cfg_top_twitter_aceess_key";
            String edataAceess = "cfg_top_edata_aceess_key";
            String twitterAceessSecret = "cfg_top_twitter_aceess_secret";
            String topuseNewAuthenticator = "cfg_top_use_new_authenticator";
            String topVodShareTextMapKey = "cfg_top_vod_share_text_map";
            String topVodFacebookShareURLKey = "cfg_top_vod_fb_share_url";
            String topVodTwitterURLKey = "cfg_top_vod_tw_share_url";
            String topLiveShareTextMapKey = "cfg_top_live_share_text_map ";
            String topLiveFacebookShareURLKey = "cfg_top_live_fb_share_url";
            String topLiveTwitterURLKey = "cfg_top_live_tw_share_url";
            String topPlayletShareTextMapKey = "cfg_top_playlet_share_text_map";
            String topPlayletFacebookShareURLKey = "cfg_top_playlet_fb_share_url";
            String topPlayletTwitterURLKey = "cfg_top_playlet_tw_share_url";
            String topSerialShareTextMapKey = "cfg_top_serial_share_text_map";
            String topSerialFacebookShareURLKey = "cfg_top_serial_fb_share_url";
            String topSerialTwitterURLKey = "cfg_top_serial_tw_share_url";
            String topLanguageRangeKey = "cfg_top_language_range";
            String topSensitiveWordKey = "cfg_top_sensitive_word_key";
            String topVerificationCodeLoginEbale = "cfg_top_verification_code_login_enable";
            String topuseTestEdata = "cfg_top_use_test_edata"; // 是否使用测试环境的自检参数配置
            // The three session-id keys appear only in this writable list.
            String key_top_session_id = "cfg_top_session_id";
            String key_j_session_id = "cfg_j_session_id";
            String key_c_session_id = "cfg_c_session_id";
            String hvsServerURlKey = "cfg_hvs_server_url";
            String hvsHttpsServerURlKey = "cfg_hvs_https_server_url";
            // Login occasion, the authorization token and the EPG and zone keys below are
            // writable-only declarations as well.
            String loginOccasion = "cfg_login_occasion";
            String key_hvs_authorization_token = "cfg_authorization_token";
            String key_epg_http_url = "cfg_epg_http_url";
            String key_epg_https_url = "cfg_epg_https_url";
            String key_zn_time_zone = "cfg_time_zone";
            String key_zn_device_id = "cfg_device_id";
            String key_zn_is_new_register = "cfg_is_new_register";
            String key_zn_user_group = "cfg_user_group";
            String key_zn_user_phone_num = "cfg_mobile_number";
            String key_PlayReadyServer = "cfg_play_ready_server";
            String key_ssl_alerted = "cfg_ssl_alerted";
            String agreementUrl = "cfg_agreement_url";

            String key_top_landscope_poster = "top_cfg_landscope_poster";
            String key_top_user_type = "top_user_type";
            String show_contentview = "show_contentview";

            String key_top_speedup_devices = "top_cfg_hard_decode_devices";
            String key_top_client_version = "cfg_top_static_client_version";
            String key_top_GCM_project_id = "cfg_top_gcm_project_id";
            String key_epg_CurrencyCodeText = "cfg_top_currency_code_text";
            String key_episode_unsubscribe = "cfg_top_show_unsubscribe";
            
            String key_support_tstv = "cfg_top_support_tstv";
            String key_playlet_auto_play= "cfg_top_playlet_auto_play";  
            // Array order is independent of the declarations above, and the trailing comma adds no
            // element.
            return new String[] {
                edsServerLoginURLKey,
                epgServerLoginURLKey,
                topServerBaseURLKey,
                mobileWebServerBaseURLKey,
                connTerminalToken,
                epgSubnetIDKey,
                appSystemLangKey,
                useHttpsSwitchKey,
                topUserID,
                epgLiveCategoryRootIDKey,
                epgOpenLiveFuncSwitchKey,
                ISO639_3_CodeTableKey,
                ISO639_1_CodeTableKey,
                ratingSystemKey,
                topBEID,
                topCurrencyCode,
                topCurrencyRate,
                topCallingCode,
                topTVODSubmode,
                topSVODSubmode,
                topObjectCategory,
                passwdLoginEnable,
                topuseCountryCode,
                topFacebookAceess,
                edataAceess,
                topTwitterAceess,
                twitterAceessSecret,
                topuseNewAuthenticator,
                topVodShareTextMapKey,
                topVodFacebookShareURLKey,
                topVodTwitterURLKey,
                topLiveShareTextMapKey,
                topLiveFacebookShareURLKey,
                topLiveTwitterURLKey,
                topPlayletShareTextMapKey,
                topPlayletFacebookShareURLKey,
                topPlayletTwitterURLKey,
                topSerialShareTextMapKey,
                topSerialFacebookShareURLKey,
                topSerialTwitterURLKey,
                topLanguageRangeKey,
                topSensitiveWordKey,
                topVerificationCodeLoginEbale,
                topuseTestEdata,
                hvsServerURlKey,
                hvsHttpsServerURlKey,
                key_top_session_id,
                key_j_session_id,
                key_c_session_id,
                key_hvs_authorization_token,
                key_epg_http_url,
                key_epg_https_url,
                loginOccasion,
                key_zn_time_zone,
                key_zn_device_id,
                key_zn_is_new_register,
                key_zn_user_group,
                key_zn_user_phone_num,
                key_PlayReadyServer,
                key_ssl_alerted,
                agreementUrl,
                key_top_landscope_poster,
                key_top_user_type,
                show_contentview,
                key_top_speedup_devices,
                key_top_client_version,
                key_top_GCM_project_id,
                key_epg_CurrencyCodeText,
                key_episode_unsubscribe,
                key_support_tstv,
                key_playlet_auto_play,
                
            };
        }

        // Called with the changed key and its new value; only two keys trigger work here, and all
        // others are just logged.
        @Override
        public void onConfigChange(String key, Object value) {
            Logger.d(TAG, "the change config is " + key + ".");
            
            // A changed Facebook access key makes ShareManager re-initialise its Facebook sharing
            // logic.
            if ("cfg_top_facebook_aceess_key".equals(key)) {
                ShareManager.getInstance().initShareFacebookLogic();
            } else if ("cfg_top_user_id".equals(key)) {
                // The value is cast to String, so a non-String user id throws ClassCastException;
                // null passes straight to setUid.
                StatManager.getInstance().setUid((String)value);
            }
        }
    };

    /**
     * Must run before set, and before get can return values. A second call replaces the stored
     * center and registers the consumer with the new one, leaving the previous center untouched. A
     * null argument throws NullPointerException at registerConsumer.
     */
    public void setWrappedFetcher(ConfigCenter fetcher) {
        Logger.d(TAG, "setWrappedFetcher." + fetcher);
        this.fetcher = fetcher;
        this.fetcher.registerConsumer(consumer);
    }

    /**
     * A null result means either that no center has been set yet or that the center returned null
     * for the key.
     */
    public Object get(String key) {
        Object obj = null;
        if (fetcher == null) {
            Logger.d(TAG, "fetcher is null, fetcher.get() return null!");
        } else {
            obj = fetcher.get(key, consumer);
        }
        return obj;
    }

    /**
     * Needs setWrappedFetcher to have run first, because fetcher is used here without a null
     * check.
     */
    public void set(String key, Object content) {
        fetcher.set(key, content, consumer);
    }

    /**
     * 获取计费货币单位
     */
    public String getCurrencyCode() {
        // The stored value must be a String or null; a null value becomes an empty string, so
        // callers never receive null.
        String currencyCode = (String)get("cfg_top_currency_code");
        return currencyCode == null ? "" : currencyCode;
    }
    
    /**
     * Picks the currency label for the current app language from a language-to-label map.
     */
    public String getCurrencyCodeText(){    	
    	// Unchecked cast: a non-Map value throws ClassCastException here, while entries of the
    	// wrong type would only fail later, when a value is read as a String.
    	@SuppressWarnings("unchecked")
		Map<String, String> currencyCodeMap = (Map<String, String>)get("cfg_top_currency_code_text");
    	
    	// When ArrayUtils reports the map empty, the plain currency code is returned instead,
    	// which may itself be an empty string.
    	if(ArrayUtils.isEmpty(currencyCodeMap)){
    		Logger.d(TAG, "currencyCodeMap is empty.");
    		return getCurrencyCode();
    	}
    	
    	String currencyCode = "";
    	String concerntLanguage = "";
    	// Uses the stored system language and defaults to en when it is null or empty.
    	String systemLanguage = (String)get("cfg_app_system_lang");
    	concerntLanguage = StringUtil.isEmpty(systemLanguage) ? "en": systemLanguage;
    	// For example, system language fr with map {fr=EUR, en=USD} yields EUR, and neither
    	// fallback below runs.
    	currencyCode = currencyCodeMap.get(concerntLanguage);
    	
    	// fall back to English, then to the first non-empty entry
    	if(StringUtil.isEmpty(currencyCode)){
    		currencyCode = currencyCodeMap.get("en");
    	}
    	// Reached only when neither the language nor en has a non-empty label. For example,
    	// language fr with map {fr=, de=, es=Euro} finds fr empty and en missing, then the loop
    	// skips de and returns Euro.
    	if(StringUtil.isEmpty(currencyCode)){
			Iterator<Entry<String, String>> it = currencyCodeMap.entrySet().iterator();
			while(it.hasNext()){
				Entry<String, String> entry = it.next();
				currencyCode = entry.getValue();
				// Null or empty values are skipped, so the first non-empty value in the map's
				// iteration order wins.
				if(StringUtil.isEmpty(currencyCode)){
					continue;
				}
				Logger.d(TAG, "get getCurrencyCodeText : "+currencyCode+", language : "+entry.getKey());
				return currencyCode;
			}
			// Every entry was empty, so the plain currency code is used as the last fallback.
			return getCurrencyCode();
		}else{
			Logger.d(TAG, "get getCurrencyCodeText success, currencyCode is : "+currencyCode+".");
			return currencyCode;
		}
    	
    }
}
