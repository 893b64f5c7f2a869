/*
 * Resolves app resources by id (strings, plurals, dimensions, floats, colors, integers, drawables,
 * string arrays, color state lists) through the application context held by EnvironmentEx, so
 * callers need no Context of their own. Each method is a stateless one-line delegation, and the
 * application context must be set before any call.
 */
package com.huawei.videocloud.framework.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

public final class ResUtils {




    private ResUtils() {

    }

    public static String getString(int resId) {
        return EnvironmentEx.getApplicationContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return EnvironmentEx.getApplicationContext().getString(resId, formatArgs);
    }

    /**
     * The quantity only selects the plural form for the current locale; it appears in the text
     * only if it is also passed in formatArgs.
     */
    public static String getQuantityString(int quantityResId, int quantity, Object... formatArgs) {
        return EnvironmentEx.getApplicationContext().getResources().getQuantityString(quantityResId, quantity,
                formatArgs);
    }

    /**
     * Rounds to whole pixels, while getDimension below keeps the fractional value; both scale dp
     * or sp by the current display metrics.
     */
    public static int getDimensionPixelSize(int resId) {
        return EnvironmentEx.getApplicationContext().getResources().getDimensionPixelSize(resId);
    }

    public static float getDimension(int resId) {
        return EnvironmentEx.getApplicationContext().getResources().getDimension(resId);
    }

    public static float getFloat(int resId) {
        // With resolveRefs true, references are followed to the final value, and getFloat reads
        // its raw data as a float, so the resource should be declared as a float.
        TypedValue outValue = new TypedValue();
        EnvironmentEx.getApplicationContext().getResources().getValue(resId, outValue, true);
        return outValue.getFloat();
    }

    public static int getColor(int resId) {
        return EnvironmentEx.getApplicationContext().getResources().getColor(resId);
    }

    /**
     *
     * Get the value of integer from R.values
     *
     * @param resId The resource id of integer
     *
     * @return The value of integer
     *
     */
    public static int getInt(int resId) {
        return EnvironmentEx.getApplicationContext().getResources().getInteger(resId);
    }

    public static Drawable getDrawable(int resId) {
        return EnvironmentEx.getApplicationContext().getResources().getDrawable(resId);
    }

    public static String[] getStringArray(int resId) {
        return EnvironmentEx.getApplicationContext().getResources().getStringArray(resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return EnvironmentEx.getApplicationContext().getResources().getColorStateList(resId);
    }
}
