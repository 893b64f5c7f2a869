package com.elrotec.plugable.api.usermgr;

import android.app.Activity;

import com.elrotec.plugable.api.usermgr.listener.IModifyProfileListener;

import java.util.Map;

/**
 * User-management service ("usermgr.IServiceUserMgr"): login state, login and password screens,
 * the profile, and the names of codes the login configuration defines.
 */
public interface IServiceUserMgr {

    boolean isLogin();

    /**
     * Logs in again with the saved account, if there is one.
     */
    void tryLogin();

    void logOut();

    /**
     * Opens the login screen. The three ids tell the statistics where the login was asked for.
     */
    void startLoginActivity(String cpIdLoginDetails, String cpIdTrailerPlay, String cpIdSearchResultItemClick);

    void startModifyPwdActivity(Activity activity, boolean isLogin);

    /**
     * @return the parameters the last login returned, or null when there was none
     */
    Map<String, String> getParameters();

    /**
     * Changes the language of the user's profile.
     */
    void modifyLanguage(String language, IModifyProfileListener listener);

    /**
     * @return the display name of a rating id
     */
    String getRatingName(String ratingId);

    /**
     * @return the display name of an ISO 639-1 language code
     */
    String getIsoCode1Name(String isoCode);
}
