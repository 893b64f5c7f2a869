package com.huawei.videocloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;

import java.util.List;

/**
 * Static helpers shared by the screens: flags kept in the preferences, screen sizes, a guard
 * against double taps, the feature switches of the config, and a few text and bitmap helpers.
 */
public final class StaticClass
{
    /**
     * Taps closer together than this, in ms, count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 500L;
    
    /**
     * blur works on a copy this many times smaller, averaging over this radius in its pixels.
     */
    private static final int BLUR_SCALE = 8;
    
    private static final int BLUR_RADIUS = 2;
    
    private static long lastClickTime = 0;
    
    private StaticClass()
    {
    }
    
    /**
     * Stores a Boolean, a Long or a String in the app's default preferences.
     */
    public static void saveSPData(Context context, String key, Object value)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean)
        {
            editor.putBoolean(key, (Boolean)value);
        }
        else if (value instanceof Long)
        {
            editor.putLong(key, (Long)value);
        }
        else
        {
            editor.putString(key, (String)value);
        }
        editor.apply();
    }
    
    /**
     * Reads a value stored by saveSPData. The default decides the type: a Boolean default reads a
     * Boolean, any other (a String or null) reads a String.
     */
    public static Object getSPData(Context context, String key, Object defaultValue)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultValue instanceof Boolean)
        {
            return preferences.getBoolean(key, (Boolean)defaultValue);
        }
        return preferences.getString(key, (String)defaultValue);
    }
    
    /**
     * Width of the app's display area in pixels.
     */
    public static int getDisplayMetricsWidth()
    {
        return ScreenUtils.getDisplayMetricsWidth();
    }
    
    /**
     * Height of a poster or banner of the given width: type 1 is a portrait poster (2:3), type 2 a
     * landscape one (16:9).
     */
    public static int getAdbannerHeight(int width, int type)
    {
        return ScreenUtils.getColumnViewHeight(width, type);
    }
    
    /**
     * @return the value of the first parameter with the key, or null when there is none
     */
    public static String getNamedParameterValue(List<? extends NamedParameter> parameters, String key)
    {
        if (parameters != null)
        {
            for (NamedParameter parameter : parameters)
            {
                if (parameter != null && key.equals(parameter.getKey()))
                {
                    return parameter.getValue();
                }
            }
        }
        return null;
    }
    
    /**
     * True for a tap that comes less than 500 ms after the last one that was let through; the
     * caller then ignores it.
     */
    public static synchronized boolean isFastClick()
    {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL)
        {
            return true;
        }
        lastClickTime = now;
        return false;
    }
    
    /**
     * The part of the value before the first separator, such as the first of several
     * comma-separated picture URLs; the whole value when it has no separator.
     */
    public static String spliteString(String value, String separator)
    {
        if (value == null)
        {
            return null;
        }
        int index = value.indexOf(separator);
        return index < 0 ? value : value.substring(0, index);
    }
    
    /**
     * A blurred copy of the bitmap, of the same size.
     */
    public static Bitmap blur(Bitmap bitmap)
    {
        // Blurring a reduced copy is cheap, and scaling it back up smooths it further.
        int width = Math.max(1, bitmap.getWidth() / BLUR_SCALE);
        int height = Math.max(1, bitmap.getHeight() / BLUR_SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = blurPass(blurPass(pixels, width, height, true), width, height, false);
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), true);
    }
    
    /**
     * Averages each pixel, channel by channel, with its neighbours within BLUR_RADIUS along rows
     * (horizontal) or columns.
     */
    private static int[] blurPass(int[] pixels, int width, int height, boolean horizontal)
    {
        int[] result = new int[pixels.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++)
        {
            for (int i = 0; i < length; i++)
            {
                int alpha = 0;
                int red = 0;
                int green = 0;
                int blue = 0;
                int count = 0;
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++)
                {
                    int pixel = pixels[horizontal ? line * width + k : k * width + line];
                    alpha += pixel >>> 24;
                    red += (pixel >> 16) & 0xff;
                    green += (pixel >> 8) & 0xff;
                    blue += pixel & 0xff;
                    count++;
                }
                result[horizontal ? line * width + i : i * width + line] = ((alpha / count) << 24)
                    | ((red / count) << 16) | ((green / count) << 8) | (blue / count);
            }
        }
        return result;
    }
    
    /**
     * Width in pixels of the text drawn at the given text size in pixels.
     */
    public static float getCharacterWidth(String text, int textSize)
    {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }
    
    /**
     * The switches below are on unless the config sets them to "0".
     */
    public static boolean isAgreeOpen()
    {
        return !"0".equals(ConfigCenterWrapper.getInstance().get("cfg_top_support_agreement"));
    }
    
    public static boolean isFaqOpen()
    {
        return !"0".equals(ConfigCenterWrapper.getInstance().get("cfg_top_support_faq"));
    }
    
    public static boolean isFeedBackOpen()
    {
        return !"0".equals(ConfigCenterWrapper.getInstance().get("cfg_top_support_feedback"));
    }
    
    /**
     * Lets go of the drawables of a destroyed activity's views, so that their bitmaps can be
     * collected even while something still holds the activity.
     */
    public static void recycleAll(Activity activity)
    {
        unbindDrawables(activity.getWindow().getDecorView());
    }
    
    private static void unbindDrawables(View view)
    {
        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView)
        {
            ((ImageView)view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }
    
    /**
     * Base URL of the mobile web pages (feedback, FAQ) from the config; null when it is not set.
     */
    public static String userReback()
    {
        return (String)ConfigCenterWrapper.getInstance().get("cfg_mobile_web_base_url");
    }
}
