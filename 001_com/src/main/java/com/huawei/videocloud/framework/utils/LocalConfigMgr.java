/*
 * Singleton that reads a named JSON config file and maps it to a given class with Gson. The file
 * is read first from the app's external "config" directory and otherwise from assets. The method
 * returns null when the context is null or when opening or reading fails.
 */
package com.huawei.videocloud.framework.utils;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalConfigMgr
{
    private static final String TAG = "LocalConfigMgr";
    
    private static final LocalConfigMgr instance = new LocalConfigMgr();
    
    public static LocalConfigMgr getInstance()
    {
        return instance;
    }
    
    private LocalConfigMgr()
    {
        
    }
    
    public <T> T loadJson(Context context, String fileName, Class<T> tClass)
    {
        return loadJsonConfig(context, fileName, tClass);
    }
    
    private <T> T loadJsonConfig(Context context, String fileName, Class<T> tClass)
    {
        T t = null;
        
        StringBuffer stringBuffer = loadConfig2String(context, fileName);
        
        if (stringBuffer != null)
        {
            Gson gson = new Gson();
            // Gson throws on malformed JSON, and that exception is not caught here, so it reaches
            // the caller.
            t = gson.fromJson(stringBuffer.toString(), tClass);
        }
        
        return t;
    }
    
    private StringBuffer loadConfig2String(Context context, String fileName)
    {
        if (context == null)
        {
            Logger.i(TAG, "loadConfig, context is null.");
            return null;
        }
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuffer stringBuffer = null;
        
        try
        {
            // Priority load local configuration configuration files
            File configFile = getConfigFileFromSdcard(context, fileName);
            // A missing external copy falls through to assets, so a file in the external directory
            // takes precedence over the bundled one.
            if (configFile != null && configFile.exists())
            {
                inputStream = new FileInputStream(configFile);
            }
            else
            {
                // If none is loaded above, assets/ Inside the configuration.
                inputStream = context.getAssets().open(fileName);
            }
            
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            stringBuffer = new StringBuffer();
            String line = "";
            // readLine strips line terminators, so the lines are concatenated with no separator;
            // this is harmless for JSON structure but joins text that was split across lines.
            while ((line = bufferedReader.readLine()) != null)
            {
                stringBuffer.append(line);
            }
            
        }
        catch (Exception e)
        {
            Logger.e(TAG, "loadConfig failed.", e);
            // Any read failure discards partial content, so callers never receive a half-read
            // file.
            stringBuffer = null;
        }
        finally
        {
            // Streams are closed outer-first; each close is handled by the helper, including
            // streams left null when opening failed.
            FileUtil.safeCloseStream(bufferedReader);
            FileUtil.safeCloseStream(inputStreamReader);
            FileUtil.safeCloseStream(inputStream);
        }
        return stringBuffer;
    }
    
    private File getConfigFileFromSdcard(Context context, String fileName)
    {
        try
        {
            // The external directory is used when storage is mounted or is built in, that is, not
            // removable.
            if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                    || !Environment.isExternalStorageRemovable())
            {
                File localFileDir = context.getExternalFilesDir("config");
                return new File(localFileDir, fileName);
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "get getConfigFileFromSdcard failed.", e);
        }
        return null;
    }
    
}
