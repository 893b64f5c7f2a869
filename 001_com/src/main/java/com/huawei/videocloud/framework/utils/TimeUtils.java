package com.huawei.videocloud.framework.utils;

import com.elrotec.framework.plugable.Logger;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private static final String TAG = "TimeUtils";

    private TimeUtils() {

    }

    public static String getCurrentTime(String pattern) {
        Date currentDate = new Date();
        String currentTime = formatTime(currentDate, pattern);
        return currentTime;
    }

    /**
     *Convert to "HH:mm:ss" mode
     * @param time: total time
     *            
     */
    public static String formatDuration2HHMMSS(long time) {
        // Input is milliseconds; the sub-second part is truncated, e.g. 3723999 gives "01:02:03".
        // Hours are not wrapped, and %02d only pads, so 100 hours print as "100".
        time /= 1000;
        long minute = time / 60;
        long hour = minute / 60;
        long second = time % 60;
        minute %= 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Convert to "mm:ss" mode
     *
     * @param time total time in milliseconds
     */
    public static String formatDuration2MMSS(long time) {
        // Hours are dropped, e.g. 3723000 gives "02:03".
        time /= 1000;
        long minute = time / 60;
        long second = time % 60;
        minute %= 60;

        return String.format(Locale.US, "%02d:%02d", minute, second);
    }


    /**
     * 转换HH:mm:ss
     *
     * @param time 传入时长(毫秒)
     */
    public static String formatDuration2HHMMSSNew(long time) {
        time /= 1000;
        long minute = time / 60;
        long hour = minute / 60;
        long second = time % 60;
        minute %= 60;
        String hourStr = formatTime(hour);
        String minuteStr = formatTime(minute);
        String secondStr = formatTime(second);
        return hourStr + ":" + minuteStr + ":" + secondStr;

    }

    /**
     * format the time value as two digits
     * @param mTime the time value to format, eg:3 or 5 or 11
     */
    private static String formatTime(long mTime) {

        String formatTime;
        String digits = String.valueOf(mTime);
        if (digits.length() == 0) {
            formatTime = "00";
        } else {
            // Single digits get a leading zero; longer values are kept whole,
            // e.g. 7 → "07", 123 → "123".
            if (digits.length() >= 2) {
                formatTime = digits;
            } else {
                formatTime = "0" + digits;
            }
        }
        return formatTime;
    }

    /**
     * format time
     *
     * @param timeValue time value
     * @param format format of timestamps
     */
    public static String formatTime(Date timeValue, String format) {
        // Locale.ENGLISH keeps names and digits independent of the device locale. A new formatter
        // per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        return formatter.format(timeValue);
    }


    /**
     * transform digital time to local time.
     *
     * @param timeMillis   time, ms
     * @return time string, in local format
     */
    public static String localTime(long timeMillis) {
        String timeDigital = formatDuration2HHMMSSNew(timeMillis);
        String result = localTime(timeDigital);
        return result;
    }


    /**
     * transform digital time to local time.
     * @param string the time need to parse
     * @return the time string on local device
     */
    public static String localTime(String string) {
        String result = string;
        if (null == result) {
            Logger.e(TAG, "Invalid time value,please check");
        } else {
            //parse the original time string
            NumberFormat numberFormat = NumberFormat.getIntegerInstance();
            numberFormat.setGroupingUsed(false);
            // The default locale's zero digit. When it is not ASCII '0', each ASCII digit is
            // shifted by the offset, which assumes a contiguous digit block; e.g. zero U+0660
            // turns '5' into U+0665. Other characters such as ':' stay unchanged.
            char nativeZero = numberFormat.format(0).charAt(0);
            if (nativeZero != '\u0030') {
                int nativeDigits = nativeZero - '\u0030';
                int length = result.length();
                StringBuilder tmpSb = new StringBuilder(length);
                for (int i = 0; i < length; i++) {
                    char originalChar = result.charAt(i);
                    if (originalChar >= '\u0030' && originalChar <= '\u0039') {
                        originalChar += nativeDigits;
                    }
                    tmpSb.append(originalChar);
                }
                result = tmpSb.toString();
            }
        }
        return result;
    }

}
