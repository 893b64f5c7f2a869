/*
 * Turns accelerometer-style sensor readings into one of three screen orientations: portrait,
 * landscape or reverse landscape. Changes are reported to orientationChangeListener, checked at
 * most about once per second. onSensorChanged runs two separate throttled blocks that share only
 * the current timestamp. The first records per-axis deltas every 80 ms, but only while observer is
 * set. The second maps the reading to a 0 to 359 degree angle and then picks a new orientation
 * based on the current one. The instance must be registered as a SensorEventListener, and its
 * change listener set, before any reports arrive.
 */
package com.huawei.videocloud.logic.impl.player.core.orientation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 现处理为转屏
 * 
 * 
 */
public final class OrientationListener implements SensorEventListener
{

    /**
     * Minimum gap in milliseconds between two passes of the delta-tracking block in
     * onSensorChanged.
     */
    private static final int INTERVAL_TIME = 80;// 质点震动检测的间隔时间

    private float lastX = 0.0F;

    private float lastY = 0.0F;

    private float lastZ = 0.0F;

    /**
     * Zero at construction, so the first event always passes the 80 ms gap check.
     */
    private long lastShakeTime; // 实现质点震动的时间戳

    private long lastOrientationTime;

    /**
     * Last orientation reported; it starts as portrait and decides which table of angle ranges
     * applies next.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    
    /**
     * Gates the delta-tracking block; while it is null that block is skipped entirely.
     */
    private OrientationObserver observer;

    public Context context;

    public SensorManager sensorManager;

    public Sensor sensor;

    public OrientationChangeListener orientationChangeListener;

    /**
     * Only stores the context; the listener fields must be assigned separately.
     */
    public OrientationListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        long currentTime = System.currentTimeMillis();

        long shakeInterval = currentTime - lastShakeTime;
        // 判断是否达到震动间隔检测的条件
        if (observer != null && shakeInterval > INTERVAL_TIME)
        {
            lastShakeTime = currentTime;
            // 加速计 3个参数：values[0]：X轴，values[1]：Y轴，values[2]：Z轴
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // 获取三个轴的差值
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // 摇晃幅度目前只计算，不再使用
            Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
        }

        long interval = currentTime - lastOrientationTime;
        // A strict 1000 ms gap throttles orientation checks independently of the 80 ms delta
        // block.
        if (orientationChangeListener != null && interval > 1000)
        {
            lastOrientationTime = currentTime;
            // Axes are negated before the angle is computed. Example: values[0] = -9.8 and
            // values[1] = 0 give x = 9.8 and -y = 0, so the angle is 0 and newOrientation is 90.
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];
            float magnitude = x * x + y * y;
            // Stays -1 when the angle is not trusted; -1 falls in none of the ranges below, so no
            // change is reported.
            int newOrientation = -1;
            // Don't trust the angle if the magnitude is small compared
            // to the z value
            if (magnitude * 4 >= z * z)
            {
                // Degrees per radian.
                float oneEightyOverPi = 57.29578F;
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                newOrientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (newOrientation >= 360)
                {
                    newOrientation -= 360;
                }
                while (newOrientation < 0)
                {
                    newOrientation += 360;
                }
            }

            //三个临界点：(0,30), (60, 120), (240, 300)
            Integer oriNew = null;
            // From portrait, only the two landscape ranges can switch. Example: 90 gives reverse
            // landscape and 270 gives landscape. Readings near 0 or 180 keep portrait.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                //竖屏
                if (newOrientation > 60 && newOrientation < 120)
                {
                    oriNew = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                else if (newOrientation > 240 && newOrientation < 300)
                {
                    oriNew = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            } else
            {
                //非竖屏
                if ((newOrientation > 330 && newOrientation < 360) || (newOrientation > 0 && newOrientation < 30))
                {
                    oriNew = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                else if (newOrientation > 60 && newOrientation < 120)
                {
                    oriNew = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                else if (newOrientation > 240 && newOrientation < 300)
                {
                    oriNew = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            }

            // The listener is called whenever a range matches, even if oriNew equals the current
            // orientation. A phone held at 270 in landscape therefore gets landscape again on each
            // one-second check.
            if (null != oriNew)
            {
                orientation = oriNew;
                orientationChangeListener.onOrientationChanged(orientation);
            }
        }
    }

    /**
     * Accuracy changes are ignored; only raw values drive the result.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    // 以下为内部使用的接口
    public interface OrientationObserver
    {
    }
    
    /**
     * Receives the ActivityInfo screen orientation constant picked in onSensorChanged.
     */
    public interface OrientationChangeListener
    {

        void onOrientationChanged(int newOrientation);
    }

}
