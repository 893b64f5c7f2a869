package com.huawei.videocloud.framework.utils.system;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Process-wide environment: the application context for code that has no context of its own, and
 * the activity in front for code that must ask the user through an activity.
 */
public final class EnvironmentEx {

    private static Context appContext;

    private static Activity currentActivity;

    private EnvironmentEx() {

    }

    /**
     * Called once from Application.onCreate, before anything reads the context. From then on every
     * activity of the app is followed, so getCurrentActivity knows the one in front.
     */
    public static void registAppContext(Application application) {
        appContext = application;
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /**
     * Null until registAppContext has run.
     */
    public static Context getApplicationContext() {
        return appContext;
    }

    /**
     * The activity created or resumed last and not destroyed since; null when there is none.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Reported from the activity's super.onCreate, so its own onCreate already finds it.
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
