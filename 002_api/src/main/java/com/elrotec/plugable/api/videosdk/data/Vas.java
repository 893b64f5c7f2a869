package com.elrotec.plugable.api.videosdk.data;

/**
 * A value-added service shown in a banner: a link rather than a VOD.
 */
public class Vas {

    private String id;

    private String name;

    /**
     * What the link opens; the app reads it as the VOD's vas type.
     */
    private int type;

    private String url;

    private Picture picture;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }
}
