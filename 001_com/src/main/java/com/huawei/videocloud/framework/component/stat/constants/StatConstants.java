/*
 * Holds fixed string values shared by the statistics reporting code.
 */
package com.huawei.videocloud.framework.component.stat.constants;

public class StatConstants {
    public static final String EDATA_REPORT_APP_IT = "video";
    public static final String EDATA_REPORT_APP_KEY = "YOUR_EDATA_REPORT_APP_KEY";
}
