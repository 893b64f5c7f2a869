package com.huawei.videocloud.framework.center;

/**
 * global config key
 */
public interface GlobalConfig {
    /** config key: hvs app key */
    public static final String CFG_APP_KEY = "cfg_AppKey";

    /** config key: hvs app secret */
    public static final String CFG_APP_SECRET = "cfg_AppSecret";

    /** config key: hvs application unavailable */
    public static final String CFG_APP_UNAVAILABLE = "cfg_app_unavailable";

    /** config key: hvs session id for hvs new interface */
    public static final String CFG_C_SESSION_ID = "cfg_c_session_id";

    /** config key: hvs session id for hvs new interface */
    public static final String CFG_J_SESSION_ID = "cfg_j_session_id";

    /** config key: login url of eds(Edata Delivery Service) */
    public static final String CFG_EDS_SERVER_LOGIN_URL = "cfg_eds_server_login_url";
    
    /** config key: use https switch*/
    public static final String CFG_USE_HTTPS_SWITCH = "cfg_use_https_switch";
    
    /**
     * The string values, not the constant names, are the keys. ConfigHolder indexes its items by
     * them, ConfigBase stores under them, and consumers list them in registerReadableConfig and
     * registerWritableConfig. Changing a value changes where the item is stored and which
     * permissions match it.
     */
    public static final String CFG_EPG_SUBNET_ID = "cfg_epg_subnet_id";
    
    /**
     * Every value must differ from all others. ConfigHolder.register keeps one item per name, so
     * two constants with the same value would share one item, one type rule and one stored value,
     * and the later registration would decide the type.
     */
    public static final String CFG_MOBILE_WEB_BASE_URL = "cfg_mobile_web_base_url";

    /** config key: login url of epg(Electronic Program Guide)  */
    public static final String CFG_EPG_SERVER_LOGIN_URL = "cfg_epg_server_login_url";

    /** config key: root id of epg live category */
    public static final String CFG_EPG_LIVE_CATEGORY_ROOT_ID = "cfg_epg_live_category_root_id";
    
    /** config key: hvs session id */
    public static final String CFG_TOP_SESSION_ID = "cfg_top_session_id";

    /** config key: app system language */
    public static final String CFG_APP_SYSTEM_LANG = "cfg_app_system_lang";

    /** config key: base url of top hvs server */
    public static final String CFG_TOP_SERVER_BASE_URL = "cfg_top_server_base_url";

    /** config key: user token of top user */
    public static final String CFG_TOP_USER_TOKEN = "cfg_top_user_token";

    /** config key: be id of top user which logined in */
    public static final String CFG_TOP_BE_ID = "cfg_top_be_id";

    /** config key: hvs http server URL */
    public static final String CFG_HVS_HTTP_SERVER_URL = "cfg_hvs_server_url";   
    
    /** config key: hvs https server URL */
    public static final String CFG_HVS_HTTPS_SERVER_URL = "cfg_hvs_https_server_url"; 
    
    /** config key: epg http URL */
    public static final String CFG_EPG_HTTP_URL = "cfg_epg_http_url";   
    
    /** config key: epg https URL */
    public static final String CFG_EPG_HTTPS_URL = "cfg_epg_https_url";   
    
    /** config key: this key is used as sp key for user occasion */
    public static final String CFG_LOGIN_OCCASION = "cfg_login_occasion";
    
    /** config key: this key is used as sp key for authorization token */
    public static final String CFG_AUTHORIZATION_TOKEN = "cfg_authorization_token";
    
    /** config key: this key is used as sp key for device id */
    public static final String CFG_DEVICE_ID = "cfg_device_id"; 
    
    /** config key: this key is used as sp key for time zone get from top server  */
    public static final String CFG_TIME_ZONE = "cfg_time_zone"; 
    
    /** config key: this key is used as sp key for agreement url*/
    public static final String CFG_AGREEMENT_URL = "cfg_agreement_url";
    
    /** config key: this key is used as sp key for  mobileNumber */
    public static final String CFG_MOBILE_NUMBER = "cfg_mobile_number";
    
    /** config key: this key is used as sp key for is new register */
    public static final String CFG_IS_NEW_REGISTER = "cfg_is_new_register";
    
    /** config key: this key is used as sp key for ssl alerted */
    public static final String CFG_SSL_ALERTED = "cfg_ssl_alerted"; 
    
    /** config key: this key is used as sp key for play ready server */
    public static final String CFG_PLAY_READY_SERVER = "cfg_play_ready_server";
    
    /** config key: this key is used as sp key for static ad */
    public static final String CFG_STATIC_AD_AVAILABLE = "cfg_static_ad_available";
    
    /**
     * Values need not follow the cfg_ prefix. This one and SHOW_CONTENTVIEW do not, and several
     * below start with top_cfg_. Any distinct string works, but an existing value must stay as it
     * is to keep matching what was stored under it.
     */
    public static final String CFG_USER_TYPE = "top_user_type";
    
    /**
     * Registered as a String item, so set accepts only a String here.
     */
    public static final String SHOW_CONTENTVIEW = "show_contentview";
    
    /**
     * Held through the WithSP accessors, as is the show time below. The show id uses the plain
     * String accessors, so the three values are stored in different ways.
     */
    public static final String CFG_TOP_STATIC_AD_KEY = "cfg_top_static_ad_key";
    
    public static final String CFG_TOP_STATIC_AD_SHOW_TIME = "cfg_top_static_ad_show_time";
    
    public static final String CFG_TOP_STATIC_AD_SHOW_ID = "cfg_top_static_ad_show_id";
    
    public static final String CFG_TOP_STATIC_CLIENT_VERSION = "cfg_top_static_client_version";
    
    public static final String CFG_TOP_GCM_PROJECT_ID = "cfg_top_gcm_project_id";
    
    public static final String CFG_TOP_AD_ROOT_URL = "cfg_top_ad_root_url";
    
    /** config key: tvod subscribe mode of top server */
    public static final String CFG_TOP_TVOD_SUB_MODE = "cfg_top_tvod_sub_mode";

    /** config key: svod subscribe mode of top server */
    public static final String CFG_TOP_SVOD_SUB_MODE = "cfg_top_svod_sub_mode";

    /** config key: filter type of top object when query object from server */
    public static final String CFG_TOP_OBJECT_CATEGORY = "cfg_top_object_category";

    /** config key: current currency rate of video */
    public static final String CFG_TOP_CURRENCY_RATE = "cfg_top_currency_rate";

    /** config key: currency code of top server  */
    public static final String CFG_TOP_CURRENCY_CODE = "cfg_top_currency_code";
    
    /** config key: calling code of mobile account when login */
    public static final String CFG_TOP_CALLING_CODE = "cfg_top_calling_code";
    
    /** config key: get password login enable when login */
    public static final String CFG_TOP_PASSWD_LOGIN_ENABLE = "cfg_top_passwd_login_enable";
    
    /** config key: support country code*/
    public static final String CFG_TOP_USE_COUNTRY_CODE = "cfg_top_use_country_code";
    
    /** config key: use new authenticator */
    public static final String CFG_TOP_USE_NEW_AUTHENTICATOR = "cfg_top_use_new_authenticator";
    
    public static final String CFG_TOP_TWITTER_ACEESS_KEY = "cfg_top_twitter_aceess_key";
    
    public static final String CFG_TOP_TWITTER_ACEESS_SECRET = "cfg_top_twitter_aceess_secret";
    
    public static final String CFG_TOP_FACEBOOK_ACEESS_KEY = "cfg_top_facebook_aceess_key";
    
    public static final String CFG_TOP_EDATA_ACEESS_KEY = "cfg_top_edata_aceess_key";
    
    public static final String CFG_TOP_HVS_AREA_ID = "cfg_top_hvs_area_id"; 
    
    public static final String CFG_TOP_HVS_BOSS_ID = "cfg_top_hvs_boss_id"; 
    
    public static final String CFG_TOP_VOD_LABLE = "cfg_top_vod_lable";
    
    public static final String CFG_TOP_LIVE_LABLE = "cfg_top_live_lable";
    
    public static final String CFG_TOP_USER_ID = "cfg_top_user_id";
    
    /**
     * Registered as a HashMap item. set and get accept only an object whose class is exactly
     * HashMap, so a LinkedHashMap is refused and reads back as null.
     */
    public static final String CFG_TOP_VOD_SHARE_TEXT_MAP = "cfg_top_vod_share_text_map";
    
    public static final String CFG_TOP_VOD_TW_SHARE_URL = "cfg_top_vod_tw_share_url";
    
    public static final String CFG_TOP_VOD_FB_SHARE_URL = "cfg_top_vod_fb_share_url";
    
    public static final String CFG_TOP_LIVE_SHARE_TEXT_MAP = "cfg_top_live_share_text_map ";
    
    public static final String CFG_TOP_LIVE_FB_SHARE_URL = "cfg_top_live_fb_share_url";
    
    public static final String CFG_TOP_LIVE_TW_SHARE_URL = "cfg_top_live_tw_share_url";

    /** playlet serial share text map. */
    public static final String CFG_TOP_SERIAL_SHARE_TEXT_MAP = "cfg_top_serial_share_text_map";

    /** playlet serial facebook share url. */
    public static final String CFG_TOP_SERIAL_FB_SHARE_URL = "cfg_top_serial_fb_share_url";

    /** playlet serial twitter share url. */
    public static final String CFG_TOP_SERIAL_TW_SHARE_URL = "cfg_top_serial_tw_share_url";

    /** playlet share text map. */
    public static final String CFG_TOP_PLAYLET_SHARE_TEXT_MAP = "cfg_top_playlet_share_text_map";

    /** playlet facebook share url. */
    public static final String CFG_TOP_PLAYLET_FB_SHARE_URL = "cfg_top_playlet_fb_share_url";

    /** playlet twitter share url. */
    public static final String CFG_TOP_PLAYLET_TW_SHARE_URL = "cfg_top_playlet_tw_share_url";

    /** config key: sensitive word key. */
    public static final String CFG_TOP_SENSITIVE_WORD_KEY = "cfg_top_sensitive_word_key";
    
    public static final String CFG_TOP_VERIFICATION_CODE_LOGIN_ENABLE = "cfg_top_verification_code_login_enable";
    
    /** config key: use test edata. */
    public static final String CFG_TOP_USE_TEST_EDATA = "cfg_top_use_test_edata";
    
    /** config key: set log Level.  */
    public static final String CFG_TOP_LOG_LEVEL = "cfg_top_log_level";

    /**
     * This switch is a String item, so a Boolean passed to set is refused and no observer is
     * notified.
     */
    public static final String CFG_OPEN_LIVE_FUNC_SWITCH  = "cfg_open_live_func_switch";
    
    public static final String CFG_TOP_EXT_AGREEMENT_URL = "cfg_top_ext_agreement_url";

    /**
     * Like the other map keys, this one is checked for class HashMap exactly. Its value starts
     * with top_cfg_, unlike the cfg_top_ keys around it.
     */
    public static final String CFG_TOP_HARD_DECODE_DEVICES = "top_cfg_hard_decode_devices";

    public static final String CFG_RATING_SYSTEM = "cfg_rating_system";

    public static final String CFG_TOP_SPECIAL_PASSWORD_CHARACTER = "top_cfg_special_password_character";

    public static final String CFG_TOP_ESTIMATE_PASSWORD_STRENGTH = "top_cfg_estimate_password_strength";

    public static final String CFG_TOP_LANDSCOPE_POSTER = "top_cfg_landscope_poster";
    
    public static final String CFG_TOP_LANGUAGE_RANGE = "cfg_top_language_range";
    
    /**
     * This is the only ObjectWithSP key. ObjectWithSPConfigItem.set does no type check of its own
     * and always returns true, so observers are notified for any non-null value. get passes
     * HashMap.class to getObjWithSP.
     */
    public static final String CFG_USER_GROUP = "cfg_user_group";
    
    /**
     * Both ISO 639 code tables are separate HashMap items, and nothing in the config center ties
     * their contents together.
     */
    public static final String CFG_ISO_639_1_CODE_TABLE = "cfg_iso_639_1_code_table";

    public static final String CFG_ISO_639_3_CODE_TABLE = "cfg_iso_639_3_code_table";

    /** config key: hvs support download. */
    public static final String CFG_TOP_SUPPORT_DOWNLOAD = "top_cfg_support_download";
    
    /** config key: currency code text map. */
    public static final String CFG_TOP_CURRENCY_CODE_TEXT = "cfg_top_currency_code_text";
    
    /** config key: support unsubscribe. */
    public static final String CFG_TOP_SHOW_UNSUBSCRIBE = "cfg_top_show_unsubscribe";
    
    public static final String CFG_TOP_BLOCK_WIFI_ACCESS = "cfg_top_block_wifi_access";
    
    public static final String CFG_TOP_SMS_CODE_PATTERN = "cfg_top_sms_code_pattern";
    
    public static final String CFG_TOP_SMS_VERIFY_CODE_KEY = "cfg_top_sms_verify_code_key";
    
    public static final String CFG_TOP_AUTO_FILL_SMS_CODE = "cfg_top_auto_fill_sms_code";
    
    public static final String CFG_TOP_SUPPORT_FEEDBACK = "cfg_top_support_feedback";
    
    public static final String CFG_TOP_SUPPORT_AGREEMENT = "cfg_top_support_agreement";
    
    public static final String CFG_TOP_BASE_VISIT_TIMES = "cfg_top_base_visit_times";
    
    public static final String CFG_TOP_SUPPORT_FACEBOOKSHARE = "cfg_top_support_facebookshare";
    
    public static final String CFG_TOP_SUPPORT_TWITTERSHARE = "cfg_top_support_twittershare";
    
    /**
     * A String item like the other support flags here, so these flags must be set as Strings.
     */
    public static final String CFG_TOP_SUPPORT_TSTV = "cfg_top_support_tstv";
    
    public static final String CFG_TOP_SUPPORT_FAQ = "cfg_top_support_faq";
    
    /** playlet auto play enable. */
    public static final String CFG_TOP_PLAYLET_AUTO_PLAY = "cfg_top_playlet_auto_play";
}
