/*
 * Parses one semicolon-separated line into at most one Media and converts lists of Media into
 * string maps keyed by field name.
 */
package com.huawei.videocloud.ui.content.secondary.download.bean;

import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title : UrlSheet.
 * <p>
 * Description : UrlSheet Download file description
 */
public final class UrlSheet {

    /**
     * Read directly by DownloadVodManager, which converts it with toMapList.
     */
    List<Media> mediaList = new ArrayList<Media>();

    private static String TAG = "UrlSheet";
    private String content;

    public UrlSheet(String content) {
        this.content = content;

        Logger.d(TAG, "*****content = " + content + ",-----" + content.matches(".*;.*;.*"));
        // Only content with at least three fields is parsed into a media entry
        if (content.matches(".*;.*;.*")) {
            Media media = new Media(content);
            mediaList.add(media);
        }
    }

    public static List<Map<String, String>> toMapList(List<Media> mediaList) {
        List<Map<String, String>> urlList = new ArrayList<Map<String, String>>();
        for (Media media : mediaList) {
            // Each Media becomes a new HashMap with the same twelve keys, and null fields are
            // stored as null values.
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", media.name);
            map.put("type", media.type);
            map.put("url", media.url);
            map.put("post", media.post);
            map.put("title", media.title);
            map.put("rentperiod", media.rentperiod);
            map.put("vodid", media.vodid);
            map.put("isGone", media.isGone);
            map.put("fatherVodid", media.fatherVodid);
            map.put("fatherVodname", media.fatherVodname);
            map.put("startOfftime", media.startOfftime);
            map.put("offtime", media.offtime);

            urlList.add(map);
        }

        return urlList;
    }

}
