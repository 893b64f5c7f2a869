package com.elrotec.plugable.api.videosdk.data;

import java.util.List;

/**
 * A VOD as the plug-in API hands it over (favourites, category columns). The field names are
 * those of the JSON it is stored as.
 */
public class Vod {

    private String id;

    private String name;

    /**
     * 0 for a film, 1 for a series.
     */
    private Integer vodtype;

    /**
     * Number of episodes of a series.
     */
    private Integer sitcomnum;

    private int visittimes;

    private Picture picture;

    private List<NamedParameter> extensionInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getVodtype() {
        return vodtype;
    }

    public void setVodtype(Integer vodtype) {
        this.vodtype = vodtype;
    }

    public Integer getSitcomnum() {
        return sitcomnum;
    }

    public void setSitcomnum(Integer sitcomnum) {
        this.sitcomnum = sitcomnum;
    }

    public int getVisittimes() {
        return visittimes;
    }

    public void setVisittimes(int visittimes) {
        this.visittimes = visittimes;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public List<NamedParameter> getExtensionInfo() {
        return extensionInfo;
    }

    public void setExtensionInfo(List<NamedParameter> extensionInfo) {
        this.extensionInfo = extensionInfo;
    }
}
