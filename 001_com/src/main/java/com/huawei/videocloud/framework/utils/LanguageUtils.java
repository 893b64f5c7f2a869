package com.huawei.videocloud.framework.utils;

import android.text.TextUtils;

import com.elrotec.framework.plugable.Logger;

public class LanguageUtils
{
    
    private static String TAG = "LanguageUtils";
    
    /**
     * The following ISO639-1 (and ISO3166-1) standards changed over the years, which must be well understood when locale
     * information is interchanged between platforms and in particular when dealing with archived locale information.
     * Amongst the changes the Hebrew language code was changed from "he --> iw" and Indonesian language code changed from
     * "id --> in".
     * 
     * @param isoLanguage
     * @return String
     */
    public static String convertOldISOCodes(String isoLanguage)
    {
        if (TextUtils.isEmpty(isoLanguage))
        {
            Logger.d(TAG, "convertOldISOCodes, input is empty, return.");
        }
        else
        {
            if (isoLanguage.equals("he"))
            {
                isoLanguage = "iw"; // Hebrew
            }
            else if (isoLanguage.equals("yi"))
            {
                isoLanguage = "ji"; // Yiddish
            }
            else if (isoLanguage.equals("id"))
            {
                isoLanguage = "in"; // Indonesian
            }
        }
        
        return isoLanguage;
    }
    
}
