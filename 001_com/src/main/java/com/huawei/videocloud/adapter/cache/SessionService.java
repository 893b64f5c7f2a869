package com.huawei.videocloud.adapter.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the application context and the app-wide Session. The session is read from the
 * preferences file "session" when the service is first used, and written back by
 * commitSession(), so it outlives a restart of the process.
 */
public final class SessionService
{
    private static final String PREFS_NAME = "session";

    private static final String KEY_SESSION = "session";

    private static Context appContext = null;

    private static SessionService instance = null;

    private final Session session;

    private SessionService()
    {
        session = load();
    }

    /**
     * Must run before the first getInstance(), normally from Application.onCreate().
     */
    public static void setAppContext(Context context)
    {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext()
    {
        return appContext;
    }

    public static synchronized SessionService getInstance()
    {
        if (instance == null)
        {
            instance = new SessionService();
        }
        return instance;
    }

    public Context getMyContext()
    {
        return appContext;
    }

    public Session getSession()
    {
        return session;
    }

    /**
     * Stores the current state of the session.
     */
    public void commitSession()
    {
        if (appContext == null)
        {
            return;
        }
        String json = new Gson().toJson(session);
        getPreferences().edit().putString(KEY_SESSION, json).apply();
    }

    private static Session load()
    {
        if (appContext == null)
        {
            return new Session();
        }
        String json = getPreferences().getString(KEY_SESSION, null);
        if (json == null)
        {
            return new Session();
        }
        return new Gson().fromJson(json, Session.class);
    }

    private static SharedPreferences getPreferences()
    {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
