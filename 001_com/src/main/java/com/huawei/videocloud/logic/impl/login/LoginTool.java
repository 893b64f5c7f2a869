package com.huawei.videocloud.logic.impl.login;

import android.app.Activity;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.Map;

/**
 * 登录工具类
 */
public class LoginTool {

    /** 用户管理插件 */
    private static IServiceUserMgr mServiceUserMgr;

    private static LoginTool instance = null;

    private static final String TAG = "LoginTool";

    /**
     * get instance
     * 
     * @return instance
     */
    public static LoginTool getInstance() {
        // This is not synchronized. The service lookup repeats on every call while it keeps
        // returning null.
        if (instance == null) {
            instance = new LoginTool();
        }
        if (mServiceUserMgr == null) {
            mServiceUserMgr = (IServiceUserMgr) Framework.getInstance().findService(
                    "usermgr.IServiceUserMgr");
        }

        return instance;
    }

    /**
     * tryLogin
     */
    public void tryLogin() {
        // 如果还未登录，自动登录
        if (!checkLogin()) {
            // This runs only when no user is logged in, so a logged-in user triggers no new
            // attempt.
            mServiceUserMgr.tryLogin();
        }
    }

    /**
     * checkLogin
     * 
     * @return boolean
     */
    public boolean checkLogin() {
        // Every instance method uses mServiceUserMgr, and only getInstance assigns it.
        return mServiceUserMgr.isLogin();
    }

    /**
     * logout
     */
    public void logOut() {
        // Logout is skipped when no user is logged in.
        if (checkLogin()) {
            mServiceUserMgr.logOut();
        }
    }

    /**
     * startLoginActivity
     * 
     * @param cpIdLoginDetails cp id for login details
     * @param cpIdTrailerPlay cp id for trailer play
     * @param cpIdSearchResultItemClick cp id for search result item click
     */
    public void startLoginActivity(String cpIdLoginDetails, String cpIdTrailerPlay,
            String cpIdSearchResultItemClick) {
        mServiceUserMgr.startLoginActivity(cpIdLoginDetails, cpIdTrailerPlay,
                cpIdSearchResultItemClick);
    }

    /**
     * 获取登录parameter
     */
    public void getLoginParameters() {
        Map<String, String> parameters = mServiceUserMgr.getParameters();
        // A null map leaves the stored login parameters unchanged.
        if (parameters != null) {
            Logger.d(TAG, "parameters is not null !");
            LoginConfig.getInstance().setLoginParameter(parameters);
        }
    }
    
    /**
     * 修改口令
     * @param activity activity
     * @param isLogin isLogin
     */
    public void startModifyPwdActivity(Activity activity, boolean isLogin) {
        mServiceUserMgr.startModifyPwdActivity(activity, isLogin);
    }

}
