package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.logic.impl.login.LoginConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A VOD program: a movie, a series, one episode of a series, or a VAS entry shown like one.
 */
@Root(name = "vod", strict = false)
public class Vod implements Parcelable, Serializable {

    private static final long serialVersionUID = 5731956012480339264L;

    /**
     * Mandatory. VOD identifier.
     */
    @Element(name = "id", required = true)
    private String id;

    @Element(name = "name", required = false)
    private String name;

    /**
     * Optional. The content type as a ContentType name, e.g. "VIDEO_VOD".
     */
    @Element(name = "type", required = false)
    private String type;

    /**
     * Optional. 0 movie, 1 series, 2 series (other kind); the client also sets 1001 and 1002.
     */
    @Element(name = "vodtype", required = false)
    private int vodType;

    /**
     * Optional. Series kind; 0 means a program that is not opened from an external link.
     */
    @Element(name = "seriestype", required = false)
    private int seriesType;

    @Element(name = "introduce", required = false)
    private String introduce;

    @Element(name = "picture", required = false)
    private Picture picture;

    /**
     * Optional. Never null: an empty cast when the element is absent.
     */
    @Element(name = "cast", required = false)
    private Cast cast = new Cast();

    @ElementList(name = "casts", required = false)
    private List<CastInfo> casts = new ArrayList<CastInfo>();

    /**
     * Optional. Genre names, comma-separated.
     */
    @Element(name = "genres", required = false)
    private String genres;

    /**
     * Optional. Language ISO codes, comma-separated.
     */
    @Element(name = "languages", required = false)
    private String languages;

    /**
     * Optional. Produce zone ids, comma-separated (replaced by codes on the client).
     */
    @Element(name = "producezone", required = false)
    private String produceZone;

    /**
     * Optional. Produce date, "yyyyMMdd" or "yyyy-MM-dd".
     */
    @Element(name = "producedate", required = false)
    private String produceDate;

    /**
     * Optional. Price as a numeric string; "0" or empty is free.
     */
    @Element(name = "price", required = false)
    private String price;

    @Element(name = "awards", required = false)
    private String awards;

    @Element(name = "ratingid", required = false)
    private String ratingId;

    /**
     * Optional. 1 if the VOD is in the user's favourites.
     */
    @Element(name = "isfavorited", required = false)
    private int favorited;

    /**
     * Optional. Episode number of an episode; number of episodes of a series.
     */
    @Element(name = "sitcomnum", required = false)
    private int sitcomNumber;

    /**
     * Optional. The series an episode belongs to; never null.
     */
    @ElementList(name = "fathervodlist", required = false)
    private List<Sitcom> fatherVodList = new ArrayList<Sitcom>();

    @ElementList(name = "mediafiles", required = false)
    private List<VodMediaFile> mediaFiles = new ArrayList<VodMediaFile>();

    /**
     * Optional. Trailers and other clips.
     */
    @ElementList(name = "clipfiles", required = false)
    private List<VodMediaFile> clipFiles = new ArrayList<VodMediaFile>();

    @ElementList(name = "chapters", required = false)
    private List<Chapter> chapters = new ArrayList<Chapter>();

    @ElementList(name = "extensionInfo", required = false)
    private List<NamedParameter> extensionInfo = new ArrayList<NamedParameter>();

    /**
     * Optional. Ids of the categories holding the VOD.
     */
    @ElementList(name = "categoryIds", required = false)
    private List<String> categoryIds = new ArrayList<String>();

    /**
     * Optional. Number of plays, a numeric string.
     */
    @Element(name = "visittimes", required = false)
    private String visitTimes;

    /**
     * Optional. Rent period of a pay-per-view VOD.
     */
    @Element(name = "rentperiod", required = false)
    private String rentPeriod;

    /**
     * VAS fields, set by transferLogicVas only: 0 for a plain VOD, otherwise a VAS entry that opens
     * vasUrl.
     */
    private int vasType;

    private String vasUrl;

    /**
     * Client state: whether the VOD was shown with its title (landscape) picture rather than its
     * poster.
     */
    private boolean titleOrPoster;

    public Vod() {
    }

    /**
     * Converts a VOD handed over by the content plug-in.
     */
    public static Vod transferLogicVod(com.elrotec.plugable.api.videosdk.data.Vod logicVod) {
        if (logicVod == null) {
            return null;
        }
        Vod vod = new Vod();
        vod.id = logicVod.getId();
        vod.name = logicVod.getName();
        vod.type = "VIDEO_VOD";
        if (logicVod.getVodtype() != null) {
            vod.vodType = logicVod.getVodtype();
        }
        if (logicVod.getSitcomnum() != null) {
            vod.sitcomNumber = logicVod.getSitcomnum();
        }
        vod.visitTimes = String.valueOf(logicVod.getVisittimes());
        vod.picture = Picture.transferLogicPicture(logicVod.getPicture());
        if (logicVod.getExtensionInfo() != null) {
            for (com.elrotec.plugable.api.videosdk.data.NamedParameter parameter : logicVod.getExtensionInfo()) {
                vod.extensionInfo.add(new NamedParameter(parameter.getKey(), parameter.getValue()));
            }
        }
        return vod;
    }

    /**
     * Converts a value-added service handed over by the content plug-in into a VOD entry that
     * opens the service's URL.
     */
    public static Vod transferLogicVas(com.elrotec.plugable.api.videosdk.data.Vas logicVas) {
        if (logicVas == null) {
            return null;
        }
        Vod vod = new Vod();
        vod.id = logicVas.getId();
        vod.name = logicVas.getName();
        vod.vasType = logicVas.getType();
        vod.vasUrl = logicVas.getUrl();
        vod.picture = Picture.transferLogicPicture(logicVas.getPicture());
        return vod;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The type as a ContentType: null when it is unset, UNKOWN when it names no type.
     */
    public ContentType getTypeAsContentType() {
        if (type == null || type.isEmpty()) {
            return null;
        }
        try {
            return ContentType.valueOf(type);
        } catch (IllegalArgumentException e) {
            return ContentType.UNKOWN;
        }
    }

    public int getVodType() {
        return vodType;
    }

    public void setVodType(int vodType) {
        this.vodType = vodType;
    }

    public int getSeriesType() {
        return seriesType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    /**
     * Same as getPicture.
     */
    public Picture picture() {
        return picture;
    }

    /**
     * Same as getName.
     */
    public String title() {
        return name;
    }

    public Cast getCast() {
        return cast;
    }

    public List<CastInfo> getCasts() {
        return casts;
    }

    public String getGenres() {
        return genres;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getProduceZone() {
        return produceZone;
    }

    public void setProduceZone(String produceZone) {
        this.produceZone = produceZone;
    }

    public String getProduceDate() {
        return produceDate;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    public String getPrice() {
        return price;
    }

    public String getAwards() {
        return awards;
    }

    public String getRatingId() {
        return ratingId;
    }

    public boolean isVodFavorited() {
        return favorited == 1;
    }

    public void setFavorited(int favorited) {
        this.favorited = favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited ? 1 : 0;
    }

    public int getSitcomNumber() {
        return sitcomNumber;
    }

    public void setSitcomNumber(int sitcomNumber) {
        this.sitcomNumber = sitcomNumber;
    }

    public List<Sitcom> getFatherVodList() {
        return fatherVodList;
    }

    public List<VodMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public List<VodMediaFile> getClipFiles() {
        return clipFiles;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public List<NamedParameter> getExtensionInfo() {
        return extensionInfo;
    }

    /**
     * The named parameters of the VOD; for a VAS entry the parameters of the VAS. Same list as
     * getExtensionInfo.
     */
    public List<NamedParameter> getNames() {
        return extensionInfo;
    }

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public String getVisitTimes() {
        return visitTimes;
    }

    public String getRentPeriod() {
        return rentPeriod;
    }

    /**
     * Play length in seconds: that of the first media file, 0 without media files.
     */
    public int getElpseSeconds() {
        if (mediaFiles == null || mediaFiles.isEmpty() || mediaFiles.get(0) == null) {
            return 0;
        }
        return mediaFiles.get(0).getElapsetime();
    }

    /**
     * Whether the VOD is a playlet (micro video): it lies in a category configured as a playlet
     * category.
     */
    public boolean isPlaylet() {
        if (categoryIds != null) {
            for (String categoryId : categoryIds) {
                if (LoginConfig.getInstance().isPlaylet(categoryId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getVasType() {
        return vasType;
    }

    public String getVasUrl() {
        return vasUrl;
    }

    public boolean getTitleOrPoster() {
        return titleOrPoster;
    }

    public void setTitleOrPoster(boolean titleOrPoster) {
        this.titleOrPoster = titleOrPoster;
    }

    @Override
    public String toString() {
        return "Vod[" + id + "," + name + "]";
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public Vod(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        vodType = in.readInt();
        seriesType = in.readInt();
        introduce = in.readString();
        picture = in.readParcelable(Picture.class.getClassLoader());
        cast = in.readParcelable(Cast.class.getClassLoader());
        casts = in.readArrayList(CastInfo.class.getClassLoader());
        genres = in.readString();
        languages = in.readString();
        produceZone = in.readString();
        produceDate = in.readString();
        price = in.readString();
        awards = in.readString();
        ratingId = in.readString();
        favorited = in.readInt();
        sitcomNumber = in.readInt();
        fatherVodList = in.readArrayList(Sitcom.class.getClassLoader());
        mediaFiles = in.readArrayList(VodMediaFile.class.getClassLoader());
        clipFiles = in.readArrayList(VodMediaFile.class.getClassLoader());
        chapters = in.readArrayList(Chapter.class.getClassLoader());
        extensionInfo = in.readArrayList(NamedParameter.class.getClassLoader());
        categoryIds = in.createStringArrayList();
        visitTimes = in.readString();
        rentPeriod = in.readString();
        vasType = in.readInt();
        vasUrl = in.readString();
        titleOrPoster = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(vodType);
        dest.writeInt(seriesType);
        dest.writeString(introduce);
        dest.writeParcelable(picture, flags);
        dest.writeParcelable(cast, flags);
        dest.writeList(casts);
        dest.writeString(genres);
        dest.writeString(languages);
        dest.writeString(produceZone);
        dest.writeString(produceDate);
        dest.writeString(price);
        dest.writeString(awards);
        dest.writeString(ratingId);
        dest.writeInt(favorited);
        dest.writeInt(sitcomNumber);
        dest.writeList(fatherVodList);
        dest.writeList(mediaFiles);
        dest.writeList(clipFiles);
        dest.writeList(chapters);
        dest.writeList(extensionInfo);
        dest.writeStringList(categoryIds);
        dest.writeString(visitTimes);
        dest.writeString(rentPeriod);
        dest.writeInt(vasType);
        dest.writeString(vasUrl);
        dest.writeInt(titleOrPoster ? 1 : 0);
    }

    public static final Parcelable.Creator<Vod> CREATOR = new Parcelable.Creator<Vod>() {
        @Override
        public Vod[] newArray(int size) {
            return new Vod[size];
        }

        @Override
        public Vod createFromParcel(Parcel source) {
            return new Vod(source);
        }
    };
}
