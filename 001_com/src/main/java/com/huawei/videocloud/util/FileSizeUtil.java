/*
 * Turns a byte count into a readable string with a binary unit suffix, rounding half-up to two
 * decimals.
 */
package com.huawei.videocloud.util;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class FileSizeUtil
{
    
    private static List<File> fileList = new ArrayList<File>();
    
    /**
     * Divides by 1024 until the value drops below 1, then multiplies back by 1024 to show it in
     * the previous unit; e.g. 1536 is 1.5 after one division, which is not below 1, and about
     * 0.0015 after the next, so 0.0015 * 1024 = 1.5 prints as "1.50KB". Values of 1024 TB or more
     * stay in TB, and negative input is below 1 at once and prints as bytes.
     */
    public static String formatSize(double unit)
    {
        String regSize;
        double size = unit / 1024;
        if (size < 1)
        {
            BigDecimal displaySize = new BigDecimal(Double.toString(unit));
            regSize = displaySize.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "B";
            return regSize;
        }
        
        size = size / 1024.0;
        if (size < 1)
        {
            BigDecimal displaySize = new BigDecimal(Double.toString(size * 1024));
            regSize = displaySize.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            return regSize;
        }
        
        size = size / 1024.0;
        if (size < 1)
        {
            BigDecimal displaySize = new BigDecimal(Double.toString(size * 1024));
            regSize = displaySize.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
            return regSize;
        }
        
        size = size / 1024.0;
        if (size < 1)
        {
            BigDecimal displaySize = new BigDecimal(Double.toString(size * 1024));
            regSize = displaySize.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        else
        {
            // Here size is already in TB, and the BigDecimal is built from the exact binary value
            // of the double rather than from its Double.toString form.
            BigDecimal displaySize = new BigDecimal(size);
            regSize = displaySize.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }
        return regSize;
    }
    
}
