package com.elrotec.plugable.api.videosdk.data;

/**
 * The pictures of a VOD or value-added service.
 */
public class Picture {

    /**
     * Poster URLs, separated by commas when there are several.
     */
    private String poster;

    private String still;

    private String title;

    private String ad;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }
}
