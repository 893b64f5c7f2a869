/*
 * Converts ComboBookmark and DownloadTask objects to and from strings through Java serialization,
 * so they can be stored as text. Each object is written to a byte array, each byte is mapped to
 * one character through ISO-8859-1, and the text is URL-encoded; deserializing undoes these steps
 * in reverse order. Failures are logged and give an empty string or null.
 */
package com.huawei.videocloud.util;

import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.elrotec.framework.plugable.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化和反序列化工具类
 * 
 */
public final class SerializeUtil
{
    
    /**
     * 序列化
     * 
     * @param comboBookmark
     * @return String
     * 
     */
    public static String serializeBookmark(ComboBookmark comboBookmark)
    {
        // Stays empty when serialization throws, so callers get "" rather than an exception; a
        // non-serializable field raises an IOException subclass and lands here too.
        String serStr = "";
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(comboBookmark);
            // ISO-8859-1 maps each byte 0-255 to exactly one character, so no byte is lost,
            // whereas decoding the raw bytes as UTF-8 would replace invalid sequences.
            serStr = byteArrayOutputStream.toString("ISO-8859-1");
            // URL-encoding makes the text ASCII-only; e.g. byte 0xE9 becomes char U+00E9 and then
            // "%C3%A9", which the deserializer turns back into that single byte.
            serStr = java.net.URLEncoder.encode(serStr, "UTF-8");
            
            objectOutputStream.close();
            byteArrayOutputStream.close();
        }
        catch (IOException e)
        {
            Logger.e("SerializeUtil", e.toString());
        }
        return serStr;
    }
    
    /**
     * 反序列化
     * 
     */
    public static ComboBookmark deserializeBookmark(String serStr)
    {
        ComboBookmark comboBookmark = null;
        try
        {
            String redStr = java.net.URLDecoder.decode(serStr, "UTF-8");
            // Reverses the encoding: after URL-decoding, ISO-8859-1 turns each character back into
            // the byte it came from, which the object stream needs unchanged.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // Only IOException and ClassNotFoundException are caught, so a string holding some
            // other serialized class throws ClassCastException to the caller.
            comboBookmark = (ComboBookmark)objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
        }
        catch (IOException e)
        {
            Logger.e("SerializeUtil", e.toString());
        }
        catch (ClassNotFoundException e)
        {
            Logger.e("SerializeUtil", e.toString());
        }
        return comboBookmark;
        
    }
    
    /**
     * 序列化
     * 
     * @param downloadTask
     * @return String
     * 
     */
    public static String serializeTask(DownloadTask downloadTask)
    {
        String serStr = "";
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(downloadTask);
            serStr = byteArrayOutputStream.toString("ISO-8859-1");
            serStr = java.net.URLEncoder.encode(serStr, "UTF-8");
            
            objectOutputStream.close();
            byteArrayOutputStream.close();
        }
        catch (IOException e)
        {
            Logger.e("SerializeUtil", e.toString());
        }
        return serStr;
    }
    
    /**
     * 反序列化
     * 
     */
    public static DownloadTask deserializeTask(String serStr)
    {
        DownloadTask downloadTask = null;
        try
        {
            String redStr = java.net.URLDecoder.decode(serStr, "UTF-8");
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // Same steps as deserializeBookmark; a stream that fails to read leaves the result
            // null.
            downloadTask = (DownloadTask)objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
        }
        catch (IOException e)
        {
            Logger.e("SerializeUtil", e.toString());
        }
        catch (ClassNotFoundException e)
        {
            Logger.e("SerializeUtil", e.toString());
        }
        return downloadTask;
        
    }
}
