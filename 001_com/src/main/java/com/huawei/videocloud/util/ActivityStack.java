/*
 * Keeps one lazily created, process-wide instance exposing a public linked list of activities that
 * callers read and change directly.
 */
package com.huawei.videocloud.util;

import android.app.Activity;

import java.util.LinkedList;

public final class ActivityStack
{
    
    private static ActivityStack instance;
    
    public LinkedList<Activity> activities = new LinkedList<Activity>();
    
    public static synchronized ActivityStack getInstance()
    {
        if (instance == null)
        {
            instance = new ActivityStack();
        }
        return instance;
    }
}
