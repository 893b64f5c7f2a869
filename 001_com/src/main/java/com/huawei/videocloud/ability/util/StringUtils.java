package com.huawei.videocloud.ability.util;

import android.content.res.Resources;

import com.elrotec.framework.plugable.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

/**
 * string util
 *
 */
public final class StringUtils {
	/**
	 * empty String
	 */
	public static final String EMPTY = "";

	private StringUtils() {
	}

	/**
	 * is empty
	 *
	 * @param str string
	 * @return is empty or not
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * is blank
	 *
	 * @param str string
	 * @return trim length is 0
	 */
	public static boolean isBlank(String str) {
		// Whitespace-only input counts as blank, so "   " returns true.
		if (str == null || str.length() == 0 || EMPTY.equals(str.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * is not blank
	 *
	 * @param str string
	 * @return not blank
	 */
	public static boolean isNoBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * default if blank
	 *
	 * @param str        string
	 * @param defaultStr default string
	 * @return default string if blank
	 */
	public static String defaultIfBlank(String str, String defaultStr) {
		// A non-blank value comes back trimmed, so " a " gives "a".
		return isBlank(str) ? defaultStr : str.trim();
	}

	/**
	 * default if null
	 *
	 * @param str        string
	 * @param defaultStr default string
	 * @return default string if null
	 */
	public static String defaultIfNull(String str, String defaultStr) {
		// Only null gets the default; "  " is not null and comes back as "".
		return str != null ? str.trim() : defaultStr;
	}

	/**
	 * return EMPTY if null
	 *
	 * @param str string
	 * @return EMPTY if null, else the trimmed string
	 */
	public static String emptyIfBlank(String str) {
		// Only null maps to EMPTY; a whitespace-only string trims to "" as well.
		return str == null ? EMPTY : str.trim();
	}

	/**
	 * format version
	 *
	 * @param version version
	 * @return formated version like 02.03.10.02
	 */
	public static String formatVersion(String version) {
		StringBuffer buffer = new StringBuffer();
		String[] seperate = version.split("\\.");
		for (int i = 0; i < seperate.length; i++) {
			String temp = seperate[i];
			if (temp.length() == 1) {
				temp = "0" + temp;
			}
			buffer.append(temp);
			if (i != seperate.length - 1) {
				buffer.append(".");
			}
		}
		return buffer.toString();
	}

	/**
	 * not matches
	 *
	 * @param str   string
	 * @param regex regular expression
	 * @return not matches
	 */
	public static boolean noMatches(String str, String regex) {
		return !matches(str, regex);
	}

	/**
	 * matches
	 *
	 * @param str   string
	 * @param regex regular expression
	 * @return regex matches str
	 */
	public static boolean matches(String str, String regex) {
		// A null str or regex gives false, so noMatches returns true for null input.
		return (str != null && regex != null) ? str.matches(regex) : false;
	}

	/**
	 * trim and matches
	 *
	 * @param str   string
	 * @param regex regular expression
	 * @return regex matches str
	 */
	public static boolean trimAndmatches(String str, String regex) {
		return (str != null && regex != null) ? str.trim().matches(regex) : false;
	}

	/**
	 * trim and to lower case
	 *
	 * @param str string
	 * @return string trimed and set to lower case
	 */
	public static String trimAndLowerCase(String str) {
		// Uses the device's default locale, so the result can differ between locales.
		return emptyIfBlank(str).toLowerCase(Locale.getDefault());
	}

	/**
	 * trim and to upper case
	 *
	 * @param str string
	 * @return string trimed and set to upper case
	 */
	public static String trimAndUpperCase(String str) {
		return emptyIfBlank(str).toUpperCase(Locale.getDefault());
	}

	/**
	 * trim and to string
	 *
	 * @param obj any obj
	 * @return trimmed string of obj, EMPTY if null
	 */
	public static String trimAndToString(Object obj) {
		return (null == obj) ? EMPTY : obj.toString().trim();
	}

	/**
	 * Same rule as isBlank: null, empty and whitespace-only all return true.
	 */
	public static boolean isNull(String value) {
		if (value == null || value.trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * returns the first non-empty string, or null if there is none
	 */
	public static String pickNotEmptyString(String... clarityarray) {
		// Only null and "" are skipped; a whitespace-only string is returned.
		if (clarityarray == null || clarityarray.length == 0) {
			return null;
		}

		for (String clarity : clarityarray) {
			if (!isEmpty(clarity)) {
				return clarity;
			}
		}
		return null;
	}

	/**
	 * values must not be null. No separator follows the last element, and null elements are
	 * written as "null".
	 */
	public static String join(Collection<?> values, String seperator) {
		StringBuilder builder = new StringBuilder();
		Iterator<?> iterator = values.iterator();
		while (iterator.hasNext()) {
			builder.append(iterator.next());
			if (!iterator.hasNext()) {
				break;
			}
			builder.append(seperator);
		}
		return builder.toString();
	}

	public static String join(int[] arrayList, String seperator) {
		StringBuilder builder = new StringBuilder();
		int size = arrayList.length;
		for (int i = 0; i < size; i++) {
			builder.append(String.valueOf(arrayList[i]));
			if (i != size - 1) {
				builder.append(seperator);
			}
		}
		return builder.toString();
	}

	public static String join(String[] arrayList, String seperator) {
		StringBuilder builder = new StringBuilder();
		int size = arrayList.length;
		for (int i = 0; i < size; i++) {
			builder.append(arrayList[i]);
			if (i != size - 1) {
				builder.append(seperator);
			}
		}
		return builder.toString();
	}

	public static boolean isValidMsisdn(String msisdn) {
		// msisdn must not be null; "" returns false because \d+ needs at least one digit.
		return msisdn.matches("\\d+");
	}

	/**
	 * With size "m", "a_s.jpg,a_m.jpg" gives "a_m.jpg". A single entry, or any entry without a
	 * dot, returns the whole input. With no match, the last entry is returned.
	 */
	public static String getImageOfSize(String images, String imageSize) {
		if (null == images) {
			return images;
		}

		String imageArray[] = images.split(",");
		imageSize = "_" + imageSize;

		if (imageArray.length == 1) {
			return images;
		}
		for (String image : imageArray) {
			String array[] = image.split("\\.");
			if (array.length < 2) {
				return images;
			}

			if (array[array.length - 2].endsWith(imageSize)) {
				return image;
			}
		}

		return imageArray.length > 1 ? imageArray[imageArray.length - 1] : images;
	}

	public static boolean presents(String str) {
		return str != null && !str.isEmpty();
	}

	public static String getStringResource(int resId) {
		// Reads only the system's resources, not the app's own.
		return Resources.getSystem().getString(resId);
	}

	private static final String HEXSTRING = "0x";
	private static final String TAG = StringUtils.class.getSimpleName();

	/**
	 * 获取第一个分隔符之前的字符串
	 */
	public static String getFirstSubString(String str) {
		if (str == null) {
			return null;
		}
		// Without a comma the whole string is returned.
		int index = str.indexOf(',');
		if (index >= 0) {
			return str.substring(0, index);
		}
		return str;
	}

	/**
	 * 把String转换为int类型，若失败，则返回defaultValue
	 */
	public static int stringToInt(String str, int defaultValue) {
		int result = defaultValue;
		if (str == null || str.equals("")) {
			return result;
		}
		try {
			// Text up to and including "0x" is dropped, so "0x1F" gives 31. Any parse failure is
			// logged and returns defaultValue.
			if (str.contains(HEXSTRING)) {
				int index = str.indexOf(HEXSTRING);
				String tmpStr = str.substring(index + 2);
				result = Integer.valueOf(tmpStr, 16);
			} else {
				result = Integer.valueOf(str);
			}
		} catch (Exception e) {
			Logger.e(TAG, "stringToInt failed.", e);
		}
		return result;
	}

	/**
	 * parses str as an int and returns it as a string, or defalutNum if parsing fails
	 */
	public static String strToIntWithNoExp(String str, int defalutNum) {
		// The result is normalised through Integer, so "007" gives "7".
		String ret = String.valueOf(defalutNum);
		if (str == null || str.equals("")) {
			return ret;
		} else {
			Integer size;
			try {
				size = Integer.valueOf(str);
				ret = size + "";
			} catch (NumberFormatException e) {
				DebugLog.printException(TAG, e);
			}
		}
		return ret;
	}

}
