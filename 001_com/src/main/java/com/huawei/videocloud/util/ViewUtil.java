package com.huawei.videocloud.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

/**
 * Screen facts, and sizes given in pixels of the portrait design, 1080 pixels wide, scaled to the
 * screen. On a 720 x 1280 screen the scale rate is 2/3, so 120 design pixels become 80.
 */
public final class ViewUtil
{
    /**
     * Width in pixels of the portrait screen the layouts were designed for.
     */
    private static final float DESIGN_WIDTH = 1080f;
    
    private static ViewUtil instance;
    
    public static synchronized ViewUtil getInstance()
    {
        if (instance == null)
        {
            instance = new ViewUtil();
        }
        return instance;
    }
    
    private ViewUtil()
    {
    }
    
    /**
     * Read each time, so the values follow rotations.
     */
    private static DisplayMetrics getMetrics()
    {
        return EnvironmentEx.getApplicationContext().getResources().getDisplayMetrics();
    }
    
    /**
     * Current width of the screen in pixels.
     */
    public int getWidth()
    {
        return getMetrics().widthPixels;
    }
    
    public float getDensity()
    {
        return getMetrics().density;
    }
    
    /**
     * Screen pixels per design pixel, from the shorter side of the screen, whatever the rotation.
     */
    public float getScaleRate()
    {
        DisplayMetrics metrics = getMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH;
    }
    
    /**
     * A length in design pixels as screen pixels, rounded down.
     */
    public int getScaleNum(int designPixels)
    {
        return (int)(designPixels * getScaleRate());
    }
    
    /**
     * Scales the text size, padding, fixed width and height and margins of a view laid out in
     * design pixels. Each call scales again, so a view must be scaled once. A null view is ignored.
     */
    public void scaleView(View view)
    {
        if (view == null)
        {
            return;
        }
        float rate = getScaleRate();
        if (view instanceof TextView)
        {
            TextView textView = (TextView)view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * rate);
        }
        view.setPadding((int)(view.getPaddingLeft() * rate),
            (int)(view.getPaddingTop() * rate),
            (int)(view.getPaddingRight() * rate),
            (int)(view.getPaddingBottom() * rate));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null)
        {
            return;
        }
        // MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
        if (params.width > 0)
        {
            params.width = (int)(params.width * rate);
        }
        if (params.height > 0)
        {
            params.height = (int)(params.height * rate);
        }
        if (params instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)params;
            margins.setMargins((int)(margins.leftMargin * rate),
                (int)(margins.topMargin * rate),
                (int)(margins.rightMargin * rate),
                (int)(margins.bottomMargin * rate));
        }
        view.setLayoutParams(params);
    }
}
