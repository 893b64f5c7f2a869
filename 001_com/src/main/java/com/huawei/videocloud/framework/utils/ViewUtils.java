package com.huawei.videocloud.framework.utils;

import android.view.View;

/**
 * Small helpers for views.
 */
public final class ViewUtils {

    private ViewUtils() {

    }

    /**
     * Shows the view, or hides it without keeping its space. A null view is ignored.
     */
    public static void setVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
