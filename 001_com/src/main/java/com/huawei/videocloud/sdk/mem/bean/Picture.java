package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.videocloud.ability.util.StringUtils;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The pictures of a content. Each element holds one URL or a comma-separated list of URLs of the
 * same picture in several sizes, told apart by a size suffix before the extension
 * ("a_s.jpg,a_m.jpg"); the first entry is the original.
 */
@Root(name = "picture", strict = false)
public class Picture implements Parcelable, Serializable {

    private static final long serialVersionUID = 4128950216725640385L;

    /**
     * The size variants of a picture. The value is the suffix in the file name; ORIGINAL has
     * none and picks the first entry of a list.
     */
    public enum PictureSize {
        S("s"),
        M("m"),
        ORIGINAL("");

        private final String value;

        PictureSize(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Optional. Thumbnail (of a clip or still).
     */
    @Element(name = "deflate", required = false)
    private String deflate;

    /**
     * Optional. Portrait poster.
     */
    @Element(name = "poster", required = false)
    private String poster;

    /**
     * Optional. Stills, a comma-separated list.
     */
    @Element(name = "still", required = false)
    private String still;

    /**
     * Optional. Landscape title picture.
     */
    @Element(name = "title", required = false)
    private String title;

    /**
     * Optional. Advertising (banner) picture.
     */
    @Element(name = "ad", required = false)
    private String ad;

    public Picture() {
    }

    /**
     * Returns the entry of the given size from a comma-separated list: the first entry for
     * ORIGINAL, otherwise the entry whose name ends with "_" + size (the last entry if none does).
     */
    private static String ofSize(String images, PictureSize size) {
        if (TextUtils.isEmpty(images)) {
            return images;
        }
        if (size == null || size == PictureSize.ORIGINAL) {
            return first(images);
        }
        return StringUtils.getImageOfSize(images, size.getValue());
    }

    /**
     * The first entry of a comma-separated list, or the input itself when it has no comma.
     */
    private static String first(String images) {
        if (images == null) {
            return null;
        }
        int comma = images.indexOf(',');
        return comma < 0 ? images : images.substring(0, comma);
    }

    public String getDeflate() {
        return first(deflate);
    }

    /**
     * The poster element as sent, possibly a list.
     */
    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPosterOfSize(PictureSize size) {
        return ofSize(poster, size);
    }

    /**
     * The first still.
     */
    public String getStill() {
        return first(still);
    }

    /**
     * The still element as sent: all stills, comma-separated.
     */
    public String getStillRaw() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    /**
     * The title element as sent, possibly a list.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleOfSize(PictureSize size) {
        return ofSize(title, size);
    }

    public String getAdOfSize(PictureSize size) {
        return ofSize(ad, size);
    }

    /**
     * The ad element as sent, possibly a list.
     */
    public String getAd() {
        return ad;
    }

    /**
     * Converts a picture handed over by the content plug-in; each element keeps its list as sent.
     */
    static Picture transferLogicPicture(com.elrotec.plugable.api.videosdk.data.Picture logicPicture) {
        if (logicPicture == null) {
            return null;
        }
        Picture picture = new Picture();
        picture.poster = logicPicture.getPoster();
        picture.still = logicPicture.getStill();
        picture.title = logicPicture.getTitle();
        picture.ad = logicPicture.getAd();
        return picture;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public Picture(Parcel in) {
        deflate = in.readString();
        poster = in.readString();
        still = in.readString();
        title = in.readString();
        ad = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deflate);
        dest.writeString(poster);
        dest.writeString(still);
        dest.writeString(title);
        dest.writeString(ad);
    }

    public static final Parcelable.Creator<Picture> CREATOR = new Parcelable.Creator<Picture>() {
        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }

        @Override
        public Picture createFromParcel(Parcel source) {
            return new Picture(source);
        }
    };
}
