package com.elrotec.plugable.api.content.data;

import com.elrotec.plugable.api.videosdk.data.Vas;
import com.elrotec.plugable.api.videosdk.data.Vod;

/**
 * One item of banner content: a VOD or a value-added service, as its type says.
 */
public class ContentWrapper {

    public enum ContentWrapperType {
        VodContentWrapper,
        VasContentWrapper
    }

    private ContentWrapperType type;

    private Vod vod;

    private Vas vas;

    public ContentWrapperType getType() {
        return type;
    }

    public void setType(ContentWrapperType type) {
        this.type = type;
    }

    /**
     * Set when the type is VodContentWrapper.
     */
    public Vod getVod() {
        return vod;
    }

    public void setVod(Vod vod) {
        this.vod = vod;
    }

    /**
     * Set when the type is VasContentWrapper.
     */
    public Vas getVas() {
        return vas;
    }

    public void setVas(Vas vas) {
        this.vas = vas;
    }
}
