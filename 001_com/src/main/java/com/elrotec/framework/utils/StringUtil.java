package com.elrotec.framework.utils;

import com.huawei.videocloud.ability.util.StringUtils;

/**
 * String helpers of the framework. The emptiness test is the app's own (StringUtils.isEmpty).
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    /**
     * @return true when the string is one or more decimal digits and nothing else, so "12" but not
     *         "", "-1" or "1.5"
     */
    public static boolean isNumber(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
