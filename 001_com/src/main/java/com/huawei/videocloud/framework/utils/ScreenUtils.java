/*
 * Answers screen and system-bar questions for the UI: physical and app-usable display sizes,
 * dp-to-pixel conversion, orientation, screen power state, and the heights of the status, action
 * and navigation bars. Most methods read the default display or resources through the application
 * context from EnvironmentEx at call time and keep no state. Class loading does the rest in
 * textual order: it fetches the PowerManager, computes NAVI_HEIGHT by reflection, then the static
 * block fixes navBarInRSideInLandMode from the real display metrics. The application context must
 * therefore exist before the class is first touched, and later rotation or display changes never
 * update these three values.
 */
package com.huawei.videocloud.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.IWindowManager;
import android.view.WindowManager;

import com.huawei.videocloud.framework.utils.system.EmuiUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.Method;

/**
 * <p>
 * Utils for screen.
 * </p>
 *
 */
public final class ScreenUtils {
    private static final String TAG = "ScreenUtils";
    /**
     * Screen power manager.
     */
    private static final PowerManager PM =
            (PowerManager) EnvironmentEx.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    /**
     * Navibar height.
     */
    public static final int NAVI_HEIGHT = loadNaviBarHeight();
    /**
     * Written only from the static block, so it reflects the display as it was at class load.
     */
    private static boolean navBarInRSideInLandMode;

    /**
     * Private construct.
     */
    private ScreenUtils() {

    }

    /**
     * Get screen size.
     *
     * @param context Current activity.
     * @return Point with width and height
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        // The cast is unchecked, so a non-Activity context throws ClassCastException.
        Activity activity = (Activity) context;
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // From API 17 the real size covers the whole panel, system bars included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point realSize = new Point();
            display.getRealSize(realSize);
            point.x = realSize.x;
            point.y = realSize.y;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    // On API 14 to 16 the raw size is only reachable through hidden methods by
                    // reflection; any failure falls through to the plain width and height below.
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    point.x = (Integer) mGetRawW.invoke(display);
                    point.y = (Integer) mGetRawH.invoke(display);
                    return point;
                } catch (Exception e) {
                    // fall back to the display's own width and height
                }
            }
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    private static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) EnvironmentEx.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Real metrics on API 17 and later, so widthPixels and heightPixels cover the whole panel;
        // earlier, the app-usable metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    static {
        setNavBarInRSideInLandMode(EnvironmentEx.getApplicationContext(), getDisplayMetrics());
    }

    private static void setNavBarInRSideInLandMode(final Context context, final DisplayMetrics metrics) {
        // The shorter side in dp, truncated: 1080x1920 pixels at density 3.0 gives 1080 / 3 = 360
        // dp, so the bar counts as on the right side.
        int sWdp = (int) ((metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels)
                / metrics.density);
        // The EMUI theme check only moves the boundary: a short side of exactly 600 dp counts as
        // right side with the EMUI theme (<= 600) but not without it (< 600).
        if (context.getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null) != 0) {
            navBarInRSideInLandMode = sWdp <= 600;

        } else {
            navBarInRSideInLandMode = sWdp >= 600 ? false : true;

        }
    }

    /**
     * 表示导航栏是否显示在右侧。用来调整landscape的padding
     *
     * @return show navigator in right side when horizontal screen.
     */
    public static boolean isNavBarInRSideInLandMode() {
        return navBarInRSideInLandMode;
    }

    /**
     * 获取屏幕的宽度
     *
     * @return 宽度
     */
    public static int getDisplayMetricsWidth() {
        WindowManager winManger = (WindowManager) EnvironmentEx.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Uses getMetrics, while getDisplayMetricsHeight uses the real metrics, so on API 17 and
        // later the two values can describe different areas.
        winManger.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕的高度
     *
     * @return 高度
     */
    public static int getDisplayMetricsHeight() {
        WindowManager windowManager = (WindowManager) EnvironmentEx.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        // Real height from API 17, including any navigation bar.
        DisplayMetrics metrics = getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int dip2px(float dpValue) {
        WindowManager windowManager = (WindowManager) EnvironmentEx.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metrics = getDisplayMetrics();
        float scale = metrics.density;
        // Adding 0.5 before the int cast rounds positive results to nearest: 10 dp at density 2.75
        // is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding as dip2px(float), with the density of the given context.
     */
    public static int dip2px(Context context, float dpValue) {
        // Density comes from the context's own resources rather than from the default display's
        // real metrics.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取屏幕尺寸宽
     *
     * @return width
     */
    public static int getDisplayWidth() {
        return getDisplaySize().x;
    }

    /**
     * 获取屏幕尺寸 高
     *
     * @return height
     */
    public static int getDisplayHeight() {
        return getDisplaySize().y;
    }

    private static Point getDisplaySize() {
        WindowManager windowManager = (WindowManager) EnvironmentEx.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        final Point point = new Point();
        // getSize gives the app-usable size, unlike the real size that getScreenSize reports on
        // API 17 and later.
        windowManager.getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * 是否处于横屏
     *
     * @return 结果
     */
    public static boolean isLandscape() {
        Configuration config = EnvironmentEx.getApplicationContext().getResources().getConfiguration();
        boolean result = false;
        // Only ORIENTATION_LANDSCAPE yields true; portrait, undefined and any other value give
        // false.
        switch (config.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                result = true;
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT:
            default: {
                result = false;
            }
        }
        return result;
    }

    /**
     * 屏幕是否处于点亮状态
     *
     * @return 结果
     */
    public static boolean isScreenOn() {
        if (PM != null) {
            return ScreenUtils.PM.isScreenOn();
        }
        return false;
    }

    /**
     * 判断有没有navigation bar
     */
    public static boolean hasNavigationBar() {
        // The hidden window manager is reached through ServiceManager; a null interface gives
        // false, while a failed remote call is logged and answered as true.
        IWindowManager iwindowManager = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
        try {
            if (iwindowManager != null) return iwindowManager.hasNavigationBar(Display.DEFAULT_DISPLAY);
        } catch (RemoteException e) {
            Logger.e(TAG, "hasNavigationBar failed. ",e);
            return true;
        }
        return false;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        Resources resources = EnvironmentEx.getApplicationContext().getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and resolving id 0 throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取ActionBar高度
     *
     * @return 高度
     */
    public static int getActionBarHeight() {
        TypedValue typedValue = new TypedValue();
        int actionBarHeight = 0;
        Resources resources = EnvironmentEx.getApplicationContext().getResources();
        // An EMUI dimen, when the platform defines it, wins over the theme's actionBarSize; its
        // identifier is looked up a second time to read it.
        if (resources.getIdentifier("emui_action_bar_default_height", "dimen", "androidhwext") != 0) {
            actionBarHeight = resources.getDimensionPixelSize(resources
                    .getIdentifier("emui_action_bar_default_height", "dimen", "androidhwext"));
        } else {

            EnvironmentEx.getApplicationContext().getTheme()
                    .resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
            // typedValue.data holds a complex dimension, which complexToDimensionPixelSize turns
            // into pixels for the current metrics.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.getDisplayMetrics());
        }
        return actionBarHeight;

    }

    /**
     * 是否隐藏虚拟按键
     *
     * @return 结构
     */
    public static boolean isNaviBarHide() {
        boolean isHide;
        // On EMUI SDK above 9 with API 17 or later the flag is read from Settings.Global,
        // otherwise from Settings.System; only the exact string "1" means hidden, so a missing
        // setting reads as shown.
        if (EmuiUtils.VERSION.EMUI_SDK_INT > 9 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isHide =
                    "1".equals(Settings.Global.getString(EnvironmentEx.getApplicationContext().getContentResolver(),
                            "navigationbar_is_min"));
        } else {
            isHide =
                    "1".equals(Settings.System.getString(EnvironmentEx.getApplicationContext().getContentResolver(),
                            "navigationbar_is_min"));
        }
        Logger.i(TAG, "is navigation bar hide " + isHide);
        return isHide;
    }

    /**
     * Reads the system navigation bar height through reflection.
     *
     * @return the height in pixels, 0 on failure
     */
    public static int loadNaviBarHeight() {
        int navigationBarHeight = 0;

        try {
            // The field lives in the internal R.dimen class, and its value is the resource id; the
            // new instance is what the field read is given.
            Class cls = Class.forName("com.android.internal.R$dimen");
            Object object = cls.newInstance();
            Object height = ReflectionUtils.getFieldValue(cls, "navigation_bar_height", object);
            if (height != null) {
                String temp = height.toString();
                // The id is carried through its string form back to an int, then resolved to
                // pixels by ResUtils; a null field value leaves the height at 0.
                int tempHeight = MathUtils.parseInt(temp, 0);
                navigationBarHeight = ResUtils.getDimensionPixelSize(tempHeight);
            }
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "loadNaviBarHeight failed: ",e);
        } catch (InstantiationException e) {
            Logger.e(TAG, "loadNaviBarHeight failed: ",e);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "loadNaviBarHeight failed: ",e);
        }
        return navigationBarHeight;
    }

    /**
     * 根据颖屏比获取相应屏比的ColumnView的高度
     * 1:1 海报高度拉伸
     * 2:9:16短剧高度拉伸
     */
    public static int getColumnViewHeight(int parentWidth, int imageStyle) {
        // Style 1 gives a 2:3 poster, style 2 a 16:9 frame, and any other style returns 0.
        int columnViewHeight = 0;
        switch (imageStyle) {
            case 1:
                // Multiplying before dividing keeps precision: width 400 gives 400 * 3 / 2 = 600.
                columnViewHeight = parentWidth * 3 / 2;
                break;
            case 2:
                // Integer division truncates: width 400 gives 225, width 100 gives 900 / 16 = 56.
                columnViewHeight = parentWidth * 9 / 16;
                break;
            default:
                break;
        }

        return columnViewHeight;
    }
}
