/*
 * Rescales one view at a time from a fixed design screen to the real screen: text size, some
 * widget-specific spacings, padding, explicit width and height, and margins are each multiplied by
 * one factor. The singleton computes that factor lazily on the first scaleView call from the real
 * display size and densities. It then caches the factor together with needScale in instance fields
 * shared by all later calls. Each call multiplies the view's current values, so scaling the same
 * view twice compounds the change.
 */
package com.huawei.videocloud.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.mine.subscribe.view.BorderProgressView;
import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.Method;

public final class ViewLargerUtil
{
    public static enum DeviceType
    {
        NONE, PHONE, PAD;
    }
    
    private static ViewLargerUtil instance;
    
    public static synchronized ViewLargerUtil getInstance()
    {
        if (instance == null)
        {
            instance = new ViewLargerUtil();
        }
        
        return instance;
    }
    
    /**
     * Real screen size in pixels, after being swapped to match the design orientation.
     */
    private int screenWidth;
    
    private int screenHeight;
    
    private float density;
    private float scaledDensity;
    /**
     * Base densities, compared with the display's densities only when the screen already has the
     * design size.
     */
    private float baseDensity = 1f;
    private float baseScaledDensity = 1f;
    /**
     * Design width divided by real width; e.g. 1080 / 720 = 1.5, so a 20 px padding becomes 30 px,
     * while a 1440 px wide screen gives 0.75.
     */
    private float scaleFactor;
    private Context context;
    private boolean needScale;
    
    private int designWidth = 1080;
    private int designHeight = 1920;
    
    private boolean initialized = false;
    
    private boolean deviceUnknown = false;
    
    private DeviceType deviceType = DeviceType.NONE;
    
    public final void scaleView(View view)
    {
        if (null == view)
        {
            Logger.w("ViewLargerUtil", "scaleView : view is null");
            return;
        }
        
        // Any non-null value under this tag opts the view out of scaling.
        if (null != view.getTag(R.id.view_ignore_scale_tag))
        {
            Logger.w("ViewLargerUtil", "scaleView : view ignore scale");
            return;
        }
        
        // This is read before the init block below and read again after it, once scaleFactor has
        // been computed.
        float defaultDensity = scaleFactor;
        
        // Only NONE or PHONE is picked here; a change from the stored type clears initialized, so
        // the design size and screen metrics are recomputed in this same call.
        DeviceType currentDeviceType = deviceUnknown ? DeviceType.NONE : DeviceType.PHONE;
        
        if (deviceType != currentDeviceType)
        {
            deviceType = currentDeviceType;
            
            initialized = false;
            
            // PHONE and the fallback use portrait 1080x1920 and PAD a landscape 2560x1600; the
            // orientation test below depends on which one is set.
            if (DeviceType.PHONE == deviceType)
            {
                designWidth = 1080;
                designHeight = 1920;
            }
            else if (DeviceType.PAD == deviceType)
            {
                designWidth = 2560;
                designHeight = 1600;
            }
            else
            {
                designWidth = 1080;
                designHeight = 1920;
            }
        }
        
        if (!initialized)
        {
            context = App.getContext();
            
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            
            WindowManager windromManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display dis = windromManager.getDefaultDisplay();
            
            // API 17 and later give the full display size including system bars; API 14 to 16
            // reach the hidden raw size getters by reflection and fall back to getWidth and
            // getHeight on any failure, as older versions do.
            if (Build.VERSION.SDK_INT >= 17)
            {
                Point point = new Point();
                dis.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
            else if (Build.VERSION.SDK_INT >= 14)
            {
                try
                {
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    screenWidth = (Integer)mGetRawW.invoke(dis);
                    screenHeight = (Integer)mGetRawH.invoke(dis);
                }
                catch (Exception e)
                {
                    screenWidth = dis.getWidth();
                    screenHeight = dis.getHeight();
                }
            }
            else
            {
                screenWidth = dis.getWidth();
                screenHeight = dis.getHeight();
            }
            
            // Swaps the sides so the real size has the same orientation as the design; e.g. a
            // portrait design on a 1920x1080 landscape screen treats it as 1080x1920, which keeps
            // scaleFactor unchanged after rotation.
            if (designWidth < designHeight)
            {
                if (screenWidth > screenHeight)
                {
                    int t = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = t;
                }
            }
            else
            {
                if (screenWidth < screenHeight)
                {
                    int t = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = t;
                }
            }
            
            scaledDensity = dm.scaledDensity;
            density = dm.density;
            
            needScale = false;
            
            // A size mismatch forces scaling, and an exact design size still scales unless both
            // densities are within 0.001 of the base value 1.
            if (screenWidth != designWidth || screenHeight != designHeight)
            {
                needScale = true;
            }
            else if (Math.abs(density - baseDensity) < 0.001 && Math.abs(scaledDensity - baseScaledDensity) < 0.001)
            {
                needScale = false;
            }
            else
            {
                needScale = true;
            }
            
            scaleFactor = designWidth * 1.0f / screenWidth;
            
            // This check overrides the ones above, so needScale ends true only when designWidth /
            // screenWidth differs from 1 by more than 0.001; e.g. a 1079 px wide screen gives
            // about 1.0009 and is left unscaled.
            if (Math.abs(scaleFactor - 1) <= 0.001)
            {
                needScale = false;
            }
            
            Logger.i("ViewLargerUtil", "mNeedScale=" + needScale);
            
            initialized = true;
        }
        
        defaultDensity = scaleFactor;
        
        if (needScale)
        {
            if (null == view)
            {
                return;
            }
            
            // Skips the view when the factor would shrink its values to almost nothing.
            if (defaultDensity <= 0.001)
            {
                return;
            }
            
            if (view instanceof TextView)
            {
                TextView textView = (TextView)view;
                
                // getTextSize is in pixels while setTextSize(float) takes sp, so dividing by
                // scaledDensity keeps the unit right; e.g. 48 px with factor 0.75 and
                // scaledDensity 3 gives 12 sp, shown as 36 px.
                textView.setTextSize(textView.getTextSize() * defaultDensity / scaledDensity);
                
                // getMaxWidth, getVerticalSpacing and getHorizontalSpacing exist only from API 16,
                // hence the version checks; on older versions those values stay unscaled.
                if (Build.VERSION.SDK_INT >= 16)
                {
                    textView.setMaxWidth(scale(textView.getMaxWidth()));
                }
            }
            
            if (view instanceof GridView)
            {
                GridView grideView = (GridView)view;
                
                if (Build.VERSION.SDK_INT >= 16)
                {
                    grideView.setVerticalSpacing(scale(grideView.getVerticalSpacing()));
                }
                
                // Views tagged with these names get a fixed design spacing scaled to the screen
                // instead of their current one, on any API level.
                if ("mRecommendEntryListGridView".equals(view.getTag()))
                {
                    grideView.setHorizontalSpacing(scale(144));
                }
                else if ("playerSeriesGrideView".equals(view.getTag()))
                {
                    grideView.setHorizontalSpacing(scale(40));
                }
                else if (Build.VERSION.SDK_INT >= 16)
                {
                    grideView.setHorizontalSpacing(scale(grideView.getHorizontalSpacing()));
                }
            }
            
            if (view instanceof SeekBar)
            {
                SeekBar seekBar = (SeekBar)view;
                seekBar.setThumbOffset(scale(seekBar.getThumbOffset()));
            }
            
            if (view instanceof BorderProgressView)
            {
                BorderProgressView borderProgressView = (BorderProgressView)view;
                
                int mRadius = borderProgressView.getRadius();
                int mLLineWidth = borderProgressView.getLineWidth();
                
                borderProgressView.setRadius(scale(mRadius));
                borderProgressView.setLineWidth(scale(mLLineWidth));
            }
            
            // 2. 设置padding
            view.setPadding(scaleValue(view.getPaddingLeft(), defaultDensity),
                scaleValue(view.getPaddingTop(), defaultDensity),
                scaleValue(view.getPaddingRight(), defaultDensity),
                scaleValue(view.getPaddingBottom(), defaultDensity));
            
            // 3. 设置 LayoutParams
            ViewGroup.LayoutParams vglp = view.getLayoutParams();
            if (vglp != null)
            {
                // WRAP_CONTENT and MATCH_PARENT are negative sentinel constants; multiplying them
                // would produce a meaningless size, so only explicit pixel sizes are scaled.
                if (vglp.width != ViewGroup.LayoutParams.WRAP_CONTENT
                    && vglp.width != ViewGroup.LayoutParams.MATCH_PARENT)
                {
                    vglp.width = scaleValue(vglp.width, defaultDensity);
                }
                
                if (vglp.height != ViewGroup.LayoutParams.WRAP_CONTENT
                    && vglp.height != ViewGroup.LayoutParams.MATCH_PARENT)
                {
                    vglp.height = scaleValue(vglp.height, defaultDensity);
                }
            }
            
            // 4. 设置 MarginLayoutParams
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams mglp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                if (mglp != null)
                {
                    // Margins are changed in place on the view's existing layout params object.
                    mglp.leftMargin = scaleValue(mglp.leftMargin, defaultDensity);
                    mglp.rightMargin = scaleValue(mglp.rightMargin, defaultDensity);
                    mglp.topMargin = scaleValue(mglp.topMargin, defaultDensity);
                    mglp.bottomMargin = scaleValue(mglp.bottomMargin, defaultDensity);
                }
            }
            
            deviceUnknown = false;
        }
        
    }
    
    private int scale(int value)
    {
        return scaleValue(value, scaleFactor);
    }
    
    /**
     * Truncates toward zero, but a positive product below 1 becomes 1 so a thin line or small gap
     * never vanishes; e.g. 1 * 0.75 gives 1 and 3 * 0.75 gives 2, while -3 * 0.75 gives -2.
     */
    private static int scaleValue(int src, float density)
    {
        float value = src * density;
        if (value < 1 && value > 0)
        {
            return 1;
        }
        
        return (int)value;
    }
}
