/*
 * Converts times for display: formatDuration turns a count of seconds into a localized seconds or
 * rounded-up minutes string using the application context's resources, padTwoDigits zero-pads
 * small numbers, and parseTimeToMillis reads an HHMMSS string into milliseconds.
 */
package com.huawei.videocloud.util;

import android.content.Context;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

/**
 * 时间格式转换工具类
 *
 */
public final class TimeFormatUtil {

    public static String formatDuration(long duration) {
        Context toastContext = EnvironmentEx.getApplicationContext();
        String minuteStr = toastContext.getResources().getString(R.string.m_detail_minute);
        String secondStr = toastContext.getResources().getString(R.string.m_detail_second);
        String durationStr = "";
        try {
            // Under 60 shows seconds; otherwise minutes are rounded up, so 125 gives 2 with a
            // 5-second remainder and is shown as 3 minutes, while exactly 60 gives 1.
            if (duration / 60 < 1) {
                durationStr = String.format(secondStr, duration);
            } else {
                int minute = (int) (duration / 60);
                if (0 < duration % 60) {
                    minute = minute + 1;
                }
                durationStr = String.format(minuteStr, minute);
            }
        } catch (NumberFormatException e) {
        }
        return durationStr;
    }

    /**
     * Only 0 to 9 get a leading zero: 7 becomes "07", while 12 and -3 stay "12" and "-3".
     */
    public static String padTwoDigits(int t) {
        if (t < 10 && t >= 0) {
            return "0" + Integer.toString(t);
        }
        return String.valueOf(t);
    }

    public static long parseTimeToMillis(final String timeStr) {
        if (timeStr == null) {
            return 0;
        }
        try {
            // Reads fixed positions of HHMMSS, so "013005" gives 1000 * (3600 + 1800 + 5) =
            // 5405000; characters after the sixth are ignored, and shorter or non-numeric input
            // returns 0.
            int hour = Integer.parseInt(timeStr.substring(0, 2));
            int minute = Integer.parseInt(timeStr.substring(2, 4));
            int second = Integer.parseInt(timeStr.substring(4, 6));
            return 1000L * (hour * 3600 + minute * 60 + second);
        } catch (NumberFormatException e) {
            Logger.e("TimeFormatUtil", e.toString());
        } catch (IndexOutOfBoundsException e) {
            Logger.e("TimeFormatUtil", e.toString());
        } catch (Exception e) {
            Logger.e("TimeFormatUtil", e.toString());
        }
        return 0;
    }
}
