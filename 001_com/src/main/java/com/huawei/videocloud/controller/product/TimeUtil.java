package com.huawei.videocloud.controller.product;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    

    /**
     * 时间戳转为日期
     * @param sdate millisecond timestamp, e.g. "1433750400000"
     * @return date formatted as yyyy-MM-dd HH:mm:ss
     */
    public static String stampToDate(String sdate){
        // Uses the default time zone; a per-call formatter avoids sharing a SimpleDateFormat
        // across threads.
        SimpleDateFormat format1= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Null or non-numeric sdate throws NumberFormatException.
        long lt=new Long(sdate);
        Date date = new Date(lt);
        String res=format1.format(date);
        return res;
    }
    
    
}
