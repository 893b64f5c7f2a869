package com.huawei.videocloud.ability.util;

/**
 * Maths calculation utilities
 * 数学计算工具类
 *
 *
 */
public final class MathUtils {

    private MathUtils() {

    }

    /**
     * 字符串转换整型，出错时返回默认值
     * @param value 字符数字
     * @param defaultValue 出错时默认值
     * @return 32位整型数值
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            // Catching Exception maps null, text, surrounding whitespace and out-of-range input
            // such as "2147483648" to defaultValue.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 字符串转换长整型，出错时返回默认值
     *
     * @param value 字符数字
     * @param defaultValue 出错时默认值
     * @return 64位长整型数值
     */
    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 浮点数值解析，出错时返回默认值
     *
     * @param value 字符数字
     * @param defaultValue 出错时默认值
     * @return 双精度浮点数值
     */
    public static double parseDouble(String value, double defaultValue) {
        try {
            // Double.parseDouble trims whitespace and accepts "NaN" and "Infinity". Null input
            // falls to defaultValue.
            return Double.parseDouble(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 异或值
     *
     * @param f 字符串
     * @param s 字符串
     * @return 二进制值。
     */
    public static byte[] xor(String f, String s) {
        // Blank input per StringUtils.isBlank, or strings of unequal length, yield an empty array.
        if (StringUtils.isBlank(f) || StringUtils.isBlank(s) || f.length() != s.length()) {
            return new byte[0];
        }
        char[] ca1 = f.toCharArray();
        char[] ca2 = s.toCharArray();
        byte[] ba1 = new byte[ca1.length];
        for (int i = 0, c = f.length(); i < c; i++) {
            // The cast keeps only the low 8 bits of each char XOR. For example, 'a' (0x61) ^ 'b'
            // (0x62) = 0x03.
            ba1[i] = (byte) (ca1[i] ^ ca2[i]);
        }
        return ba1;
    }

    /**
     * 比较两个单精度浮点数，相差0.0000001之内视为相等
     *
     * @param f0 第一个浮点数
     * @param f1 第二个浮点数
     * @return 如果浮点数相等则为正确，否则为假
     */
    public static boolean isEqual(float f0, float f1) {
        // This is an absolute tolerance. Near 1.0, adjacent floats differ by about 1.19e-7, so
        // only identical values match there. NaN never matches.
        return Math.abs(f0 - f1) < .0000001;
    }

}
