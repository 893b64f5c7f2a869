package com.huawei.videocloud.ability.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date text in the two layouts the platform uses: standard "yyyy-MM-dd HH:mm:ss" and compact
 * "yyyyMMddHHmmss". Both sort in time order as text.
 */
public final class DateCalendarUtils {
	private static final String STANDARD = "yyyy-MM-dd HH:mm:ss";
	private static final String COMPACT = "yyyyMMddHHmmss";
	private static final String DST = "DST";
	private static final long ONE_HOUR = 60 * 60 * 1000L;

	/**
	 * The platform's time zone, from the login result; the device's until one is set.
	 */
	private static TimeZone platformZone = TimeZone.getDefault();

	private DateCalendarUtils() {
	}

	/**
	 * Sets the platform time zone, e.g. "GMT+03:00" or "Europe/Istanbul". Null or empty text is
	 * ignored.
	 */
	public static synchronized void setTimeZone(String timeZone) {
		if (!TextUtils.isEmpty(timeZone)) {
			platformZone = TimeZone.getTimeZone(timeZone);
		}
	}

	/**
	 * Parses standard text in the device time zone; null when it cannot be read.
	 */
	public static Date parseStandard(String text) {
		return parse(text, STANDARD, TimeZone.getDefault());
	}

	public static String formatStandard(Date date) {
		return format(date, STANDARD, TimeZone.getDefault());
	}

	/**
	 * Parses compact text in the device time zone; null when it cannot be read.
	 */
	public static Date parseCompact(String text) {
		return parse(text, COMPACT, TimeZone.getDefault());
	}

	public static String formatCompact(Date date) {
		return format(date, COMPACT, TimeZone.getDefault());
	}

	/**
	 * Turns compact platform-local time into compact UTC time. A "DST" suffix marks a daylight
	 * saving time, one hour ahead of a zone that keeps no daylight saving rules of its own. Text
	 * that cannot be read is returned unchanged.
	 */
	public static String converLocalToUTCDate(String localCompact) {
		if (localCompact == null) {
			return null;
		}
		TimeZone zone;
		synchronized (DateCalendarUtils.class) {
			zone = platformZone;
		}
		boolean daylight = localCompact.endsWith(DST);
		String text = daylight ? localCompact.substring(0, localCompact.length() - DST.length()) : localCompact;
		Date date = parse(text, COMPACT, zone);
		if (date == null) {
			return localCompact;
		}
		long time = date.getTime();
		if (daylight && !zone.useDaylightTime()) {
			time -= ONE_HOUR;
		}
		return format(new Date(time), COMPACT, TimeZone.getTimeZone("UTC"));
	}

	private static Date parse(String text, String pattern, TimeZone zone) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(zone);
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Date date, String pattern, TimeZone zone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(zone);
		return format.format(date);
	}
}
