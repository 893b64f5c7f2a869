/*
 * Serializable record of one playable item's identifiers, name, share and icon data, playback
 * position, total duration and play time, held in fields with no logic.
 */
package com.huawei.videocloud.controller.personal.bean;

import java.io.Serializable;

public class PlayItemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    
    public int cid;
    public int tvid;
    public int site;
    public String sid;
    public String vid;
    public String taskid;
    public String name;
    public String shareUrl;
    public String iconUri;
    public int isAlbum;
    public int vidIndex;
    public int position;
    public int totalDuration;
    public int curBar;
    private int isDownload;
    public long playTime;
    
}
