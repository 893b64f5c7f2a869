/*
 * Static text formatting for integer ratings; the private constructor keeps the class from being
 * instantiated.
 */
package com.huawei.videocloud.ui.content.util;

/**
 * <pre>
 * UI评分工具类
 * </pre>
 */
public final class ScoreUtil {
    private ScoreUtil() {
    }


    /**
     * 评分末尾补.0（0和10除外），例4 -> 4.0
     */
    public static String scoreFormat(int score) {
        return (score == 0 || score == 10) ? String.valueOf(score) : score + ".0";
    }

}
