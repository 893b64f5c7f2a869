/*
 * Holds one programme schedule entry that Simple XML fills from a "playbill" element, ignoring
 * unknown elements and allowing every listed one to be absent, and that Android can pass between
 * components as a Parcelable. Start and end times stay as the raw strings from the XML, and the
 * date helpers parse them again on every call through DateCalendarUtils. They either read the
 * standard string directly or rebuild a compact local string and convert it to UTC, falling back
 * to the current time. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order, so a new field needs matching edits in both. The ListableContent methods expose the
 * name, casts, genre IDs, picture and subscription state to generic list code.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.videocloud.ability.util.DateCalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 节目单的数据结构。
 *
 */
@Root(name = "playbill", strict = false)
public class PlayBill implements Parcelable, ListableContent {

    private static final long serialVersionUID = 7597071543699877654L;
    /**
     * Keeps this default when the XML omits ratingid or an object is built with the no-argument
     * constructor; the Parcel constructor overwrites it with whatever was written, which may be
     * null.
     */
    @Element(name = "ratingid", required = false)
    private Integer playBillRatingId = 22;
    @Element(name = "id", required = false)
    private String playBillId;
    @Element(name = "foreignsn", required = false)
    private String playBillForeignSn;
    @Element(name = "channelid", required = false)
    private String playBillChannelId;
    @Element(name = "name", required = false)
    private String playBillName;
    @Element(name = "introduce", required = false)
    private String playBillIntroduce;
    /**
     * Start and end are kept exactly as received; the UTC helpers further down expect the date and
     * time digits at fixed character positions, and the plain helpers hand the string to
     * DateCalendarUtils.parseStandard.
     */
    @Element(name = "starttime", required = false)
    private String playBillStartTime;
    @Element(name = "endtime", required = false)
    private String playBillEndTime;
    @Element(name = "contentId", required = false)
    private String playBillContentId;
    @Element(name = "subName", required = false)
    private String playBillSubName;
    @Element(name = "contentRating", required = false)
    private String playBillContentRating;
    @Element(name = "genres", required = false)
    private String playBillGenres;
    @Element(name = "country", required = false)
    private String playBillCountry;
    @Element(name = "producedate", required = false)
    private String playBillProduceDate;
    @Element(name = "keyword", required = false)
    private String playBillKeyword;
    @Element(name = "programType", required = false)
    private String playBillProgramType;
    @Element(name = "visittimes", required = false)
    private String playBillVisitTimes;
    @Element(name = "subNum", required = false)
    private Integer playBillSubNum;
    @Element(name = "seasonNum", required = false)
    private Integer playBillSeasonNum;
    @Element(name = "contentType", required = false)
    private Integer playBillContentType;
    /**
     * Stored as an Integer flag rather than a Boolean: isSubscribed counts only the value 1 as
     * subscribed, and the boolean setter writes 1 or 0 to match.
     */
    @Element(name = "issubscribed", required = false)
    private Integer playBillIsSubscribed;
    /**
     * These Boolean flags stay null when the XML omits them; the isPlayBill... and isPpvSubscribed
     * getters report null as false, so callers never unbox a null.
     */
    @Element(name = "istvod", required = false)
    private Boolean playBillIsTvod;
    @Element(name = "isnpvr", required = false)
    private Boolean playBillIsNpvr;
    @Element(name = "isppv", required = false)
    private Boolean playBillIsPpv;
    @Element(name = "ppvsubscribed", required = false)
    private Boolean playBillPpvSubscribed;

    @Element(name = "picture", required = false)
    private Picture playBillPicture;
    @Element(name = "cast", required = false)
    private Cast playBillCast;
    @Element(name = "type", required = false)
    private ContentType playBillType;
    /**
     * Each ElementList field is null when its element is absent, and the getters hand out these
     * list objects themselves, so changes made by a caller show up in this bean.
     */
    @ElementList(name = "casts", required = false)
    private List<CastInfo> playBillCasts;
    @ElementList(name = "genreIds", required = false)
    private List<String> playBillGenreIds;
    @ElementList(name = "advisory", required = false)
    private List<String> playBillAdvisory;
    @ElementList(name = "extensionInfo", required = false)
    private List<NamedParameter> playbillExtensionInfo;
    @Element(name = "seriesID", required = false)
    private String playBillSeriesID;

    @Element(name = "isLoyalty", required = false)
    private Boolean isLoyalty;

    @Element(name = "tvodStatus", required = false)
    private Boolean tvodStatus;

    @Element(name = "externalContentCode", required = false)
    private String externalContentCode;


    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays;
     * createFromParcel delegates to the Parcel constructor, which must mirror writeToParcel.
     */
    public static final Parcelable.Creator<PlayBill> CREATOR = new Parcelable.Creator<PlayBill>() {
        public final PlayBill[] newArray(int i) {
            return new PlayBill[i];
        }

        public final PlayBill createFromParcel(Parcel parcel) {
            return new PlayBill(parcel);
        }
    };

    @Element(name = "isBlackout", required = false)
    private Boolean isBlackout;

    /**
     * Leaves every field null except the rating ID default; the XML reader or the setters fill in
     * the rest.
     */
    public PlayBill() {
    }

    /**
     * Restore a playbill in the order written by writeToParcel
     *
     * @param in
     */
    public PlayBill(Parcel in) {
        // Every read here must match writeToParcel position for position, since a Parcel carries
        // no field names; one read out of place shifts all later values into the wrong fields.
        playBillId = in.readString();
        playBillForeignSn = in.readString();
        playBillChannelId = in.readString();
        playBillName = in.readString();
        playBillIntroduce = in.readString();
        playBillStartTime = in.readString();
        playBillEndTime = in.readString();
        playBillContentId = in.readString();
        playBillSubName = in.readString();
        playBillContentRating = in.readString();
        playBillGenres = in.readString();
        playBillCountry = in.readString();
        playBillProduceDate = in.readString();
        playBillKeyword = in.readString();
        playBillProgramType = in.readString();
        playBillVisitTimes = in.readString();
        // Boxed numbers and flags go through readValue so that a null written by writeValue comes
        // back as null rather than as 0 or false.
        playBillSubNum = (Integer) in.readValue(Integer.class.getClassLoader());
        playBillSeasonNum = (Integer) in.readValue(Integer.class.getClassLoader());
        playBillContentType = (Integer) in.readValue(Integer.class.getClassLoader());
        playBillRatingId = (Integer) in.readValue(Integer.class.getClassLoader());
        playBillIsSubscribed = (Integer) in.readValue(Integer.class.getClassLoader());
        playBillIsTvod = (Boolean) in.readValue(Boolean.class.getClassLoader());
        playBillIsNpvr = (Boolean) in.readValue(Boolean.class.getClassLoader());
        playBillIsPpv = (Boolean) in.readValue(Boolean.class.getClassLoader());
        playBillPpvSubscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Nested Parcelables are read with their own class's loader so that their CREATOR fields
        // can be found.
        this.playBillPicture = (Picture) in.readParcelable(Picture.class.getClassLoader());
        this.playBillCast = (Cast) in.readParcelable(Cast.class.getClassLoader());
        this.playBillType = (ContentType) in.readParcelable(ContentType.class.getClassLoader());
        // readArrayList returns an untyped list, so the element type rests on writeToParcel having
        // written CastInfo and NamedParameter values in these slots.
        this.playBillCasts = in.readArrayList(CastInfo.class.getClassLoader());
        // readStringList fills an existing list instead of returning one, so both lists are
        // created first; genre IDs are read before advisories because they were written in that
        // order.
        this.playBillGenreIds = new ArrayList<>();
        this.playBillAdvisory = new ArrayList<>();
        in.readStringList(this.playBillGenreIds);
        in.readStringList(this.playBillAdvisory);
        this.playbillExtensionInfo = in.readArrayList(NamedParameter.class.getClassLoader());
        // The remaining reads mirror the tail of writeToParcel one for one, ending with the
        // blackout flag.
        playBillSeriesID = in.readString();

        this.isLoyalty = (Boolean) in.readValue(Boolean.class.getClassLoader());
        tvodStatus = (Boolean) in.readValue(Boolean.class.getClassLoader());
        externalContentCode = in.readString();
        this.isBlackout = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public List<NamedParameter> getPlaybillExtensionInfo() {
        return playbillExtensionInfo;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setPlaybillExtensionInfo(List<NamedParameter> playbillExtensionInfo) {
        this.playbillExtensionInfo = playbillExtensionInfo;
    }

    public Boolean isBlackout() {
        return isBlackout;
    }

    public void setBlackout(Boolean blackout) {
        isBlackout = blackout;
    }

    public String getExternalContentCode() {
        return externalContentCode;
    }

    public void setExternalContentCode(String externalContentCode) {
        this.externalContentCode = externalContentCode;
    }

    public Boolean getTvodStatus() {
        return tvodStatus;
    }

    public void setTvodStatus(Boolean tvodStatus) {
        this.tvodStatus = tvodStatus;
    }

    public Boolean isLoyalty() {
        return isLoyalty;
    }

    public void setLoyalty(Boolean loyalty) {
        isLoyalty = loyalty;
    }

    public String getSeriesID() {
        return playBillSeriesID;
    }

    public void setSeriesID(String playBillSeriesID) {
        this.playBillSeriesID = playBillSeriesID;
    }

    /**
     * Get ID
     */
    public String getId() {
        return playBillId;
    }

    /**
     * set playBill ID
     */
    public void setId(String playBillId) {
        this.playBillId = playBillId;
    }

    /**
     * Get ForeignSn
     */
    public String getForeignSn() {
        return playBillForeignSn;
    }

    /**
     * set ForeignSn
     */
    public void setForeignSn(String playBillForeignSn) {
        this.playBillForeignSn = playBillForeignSn;
    }

    /**
     * Get Name
     */
    public String getName() {
        return playBillName;
    }

    /**
     * set Name
     */
    public void setName(String playBillName) {
        this.playBillName = playBillName;
    }

    /**
     * Get Subscribed
     */
    public int getSubscribed() {
        return playBillIsSubscribed;
    }

    /**
     * set Subscribed
     */
    public void setSubscribed(int playBillIsSubscribed) {
        this.playBillIsSubscribed = playBillIsSubscribed;
    }

    /**
     * Get Introduce
     */
    public String getIntroduce() {
        return playBillIntroduce;
    }

    /**
     * set Introduce
     */
    public void setIntroduce(String playBillIntroduce) {
        this.playBillIntroduce = playBillIntroduce;
    }

    /**
     * Get StartTime
     */
    public String getStartTime() {
        return playBillStartTime;
    }

    /**
     * set StartTime
     */
    public void setStartTime(String playBillStartTime) {
        this.playBillStartTime = playBillStartTime;
    }

    /**
     * Get EndTime
     */
    public String getEndTime() {
        return playBillEndTime;
    }

    /**
     * set EndTime
     */
    public void setEndTime(String playBillEndTime) {
        this.playBillEndTime = playBillEndTime;
    }

    /**
     * Get RatingId
     */
    public Integer getRatingId() {
        return playBillRatingId;
    }

    /**
     * set RatingId
     */
    public void setRatingId(Integer playBillRatingId) {
        this.playBillRatingId = playBillRatingId;
    }

    /**
     * 节目单海报图片地址
     */
    public Picture getPicture() {
        return playBillPicture;
    }

    /**
     * 节目单海报图片地址
     */
    public void setPicture(Picture playBillPicture) {
        this.playBillPicture = playBillPicture;
    }

    /**
     * is playBill support Tvod
     */
    public boolean isPlayBillTvod() {
        // A null flag, as left when the XML omits istvod, reads as false.
        return playBillIsTvod == null ? false : playBillIsTvod;
    }

    /**
     * Tvod
     */
    public void setTvod(boolean isPlayBillTvod) {
        // Setting through the primitive boolean means the flag is never null after this call.
        this.playBillIsTvod = isPlayBillTvod;
    }

    /**
     * is playbill supports npvr
     */
    public boolean isPlayBillNpvr() {
        return playBillIsNpvr == null ? false : playBillIsNpvr;
    }

    /**
     * Set support npvr
     */
    public void setNpvr(boolean isPlayBillNpvr) {
        this.playBillIsNpvr = isPlayBillNpvr;
    }

    /**
     * set playbill as subscribed
     */
    public void setSubscribed(boolean isPlayBillSubscribed) {
        // Maps true to 1 and false to 0, the encoding isSubscribed checks for, so this overload
        // and isSubscribed agree.
        this.playBillIsSubscribed = isPlayBillSubscribed ? 1 : 0;
    }

    /**
     * is playBill support Ppv
     */
    public boolean isPlayBillPpv() {
        return playBillIsPpv == null ? false : playBillIsPpv;
    }

    /**
     * Set support Ppv
     */
    public void setPpv(boolean isPlayBillPpv) {
        this.playBillIsPpv = isPlayBillPpv;
    }

    /**
     * is playBill PpvSubscribed
     */
    public boolean isPpvSubscribed() {
        return playBillPpvSubscribed == null ? false : playBillPpvSubscribed;
    }

    /**
     * set playBill PpvSubscribed
     */
    public void setPpvSubscribed(boolean isPpvSubscribed) {
        this.playBillPpvSubscribed = isPpvSubscribed;
    }

    /**
     * Get ContentId
     */
    public String getPlayBillContentId() {
        return playBillContentId;
    }

    /**
     * set play bill contentId
     */
    public void setPlayBillContentId(String playBillContentId) {
        this.playBillContentId = playBillContentId;
    }

    /**
     * Get PlayBill ContentType
     */
    public Integer getPlayBillContentType() {
        return playBillContentType;
    }

    /**
     * set playbill content type
     */
    public void setPlayBillContentType(Integer playBillContentType) {
        this.playBillContentType = playBillContentType;
    }

    /**
     * Get playbill sub name
     */
    public String getSubName() {
        return playBillSubName;
    }

    /**
     * set subname for playbill
     */
    public void setSubName(String playBillSubName) {
        this.playBillSubName = playBillSubName;
    }

    /**
     * Get playbill subnum
     */
    public Integer getSubNum() {
        return playBillSubNum;

    }

    /**
     * set playbill subnum
     */
    public void setSubNum(Integer playBillSubNum) {
        this.playBillSubNum = playBillSubNum;
    }

    /**
     * Get playbill seasonnum
     */
    public Integer getSeasonNum() {
        return playBillSeasonNum;
    }

    /**
     * Set playbill seasonnum
     */
    public void setSeasonNum(Integer playBillSeasonNum) {
        this.playBillSeasonNum = playBillSeasonNum;
    }

    /**
     * Get contentRating
     */
    public String getContentRating() {
        return playBillContentRating;
    }

    /**
     * Set contentRating
     */
    public void setContentRating(String playBillContentRating) {
        this.playBillContentRating = playBillContentRating;
    }

    /**
     * Get playbill genres
     */
    public String getGenres() {
        return playBillGenres;
    }

    /**
     * Set playbill genres
     */
    public void setGenres(String playBillGenres) {
        this.playBillGenres = playBillGenres;
    }

    /**
     * Get playbill country
     */
    public String getCountry() {
        return playBillCountry;
    }

    /**
     * Set playbill country
     */
    public void setCountry(String playBillCountry) {
        this.playBillCountry = playBillCountry;
    }

    /**
     * Get playbill producedate
     */
    public String getProduceDate() {
        return playBillProduceDate;
    }

    /**
     * Set playbill producedate
     */
    public void setProduceDate(String playBillProduceDate) {
        this.playBillProduceDate = playBillProduceDate;
    }

    /**
     * Get playbill keyword
     */
    public String getKeyword() {
        return playBillKeyword;
    }

    /**
     * Set playbill keyword
     */
    public void setKeyword(String playBillKeyword) {
        this.playBillKeyword = playBillKeyword;
    }

    /**
     * Get playBill Program Type
     */
    public String getProgramType() {
        return playBillProgramType;
    }

    /**
     * Set playBill Program Type
     */
    public void setProgramType(String playBillProgramType) {
        this.playBillProgramType = playBillProgramType;
    }

    /**
     * Set playBill visittimes
     */
    public void setVisitTimes(String playBillVisitTimes) {
        this.playBillVisitTimes = playBillVisitTimes;
    }

    /**
     * Get playbill visittimes
     */
    public String getVisitTimes() {
        return playBillVisitTimes;
    }


    /**
     *
     * Get Advisory info
     */
    public List<String> getAdvisory() {
        return playBillAdvisory;
    }

    /**
     *
     * Set Advisory info
     */
    public void setAdvisory(List<String> playBillAdvisory) {
        this.playBillAdvisory = playBillAdvisory;
    }

    /**
     * Set genres Ids info
     */
    public void setGenreIds(List<String> playBillGenreIds) {
        this.playBillGenreIds = playBillGenreIds;
    }

    /**
     *
     * Get Cast info
     */
    public Cast getCast() {
        return playBillCast;
    }

    /**
     * Set Cast
     */
    public void setCast(Cast playBillCast) {
        this.playBillCast = playBillCast;
    }

    /**
     * Set playbill casts
     */
    public void setCasts(List<CastInfo> playBillCasts) {
        this.playBillCasts = playBillCasts;
    }

    /**
     *
     * Get PlayBill Type
     */
    public ContentType getType() {
        return playBillType;
    }

    /**
     *
     * Set PlayBill Type
     */
    public void setType(ContentType playBillType) {
        this.playBillType = playBillType;
    }

    /**
     * Get playBillCasts
     */
    public List<CastInfo> getCasts() {
        return playBillCasts;
    }

    /**
     * Get Genre IDs info
     */
    public List<String> getGenreIds() {
        return playBillGenreIds;
    }

    /**
     * Get Play bill startTime as a calendar
     */
    public Calendar getStartTimeAsCalendar() {
        // A start time that parseStandard cannot read falls back to the current time, as in
        // getStartTimeAsDate().
        Calendar c = Calendar.getInstance();
        c.setTime(getStartTimeAsDate());
        return c;
    }

    /**
     * Rebuilds a compact time string by keeping the digit groups at offsets 0–3, 5–6, 8–9, 11–12,
     * 14–15 and 17–18 and dropping whatever separator sits at 4, 7, 10, 13 and 16; anything past
     * the 19th character, such as a zone or DST suffix, is ignored. For example "yyyy-MM-dd
     * HH:mm:ss" becomes "yyyyMMddHHmmss".
     */
    private String getFormatedTime(String time) {
        // A null or short string would make substring throw, so it yields an empty string instead.
        if (null == time || time.length() < 19) {
            return "";
        }
        String year = time.substring(0, 4);
        String month = time.substring(5, 7);
        String day = time.substring(8, 10);

        String hour = time.substring(11, 13);
        String minute = time.substring(14, 16);
        String second = time.substring(17, 19);

        // The result is always 14 characters: four for the year, then two each for month, day,
        // hour, minute and second.
        String formatedTime = year + month + day + hour + minute + second;

        return formatedTime;
    }

    /**
     * Starts from the current time so that a null or empty input returns now; otherwise the
     * compact local form is converted to UTC by DateCalendarUtils and parsed back into a Date.
     */
    private Date getUTCTimeAsDate(String time) {
        Date date = new Date();
        if (!TextUtils.isEmpty(time)) {
            // getFormatedTime keeps only the date and time digits, so a DST marker anywhere in the
            // raw string would be lost; it is appended again to the compact string before the UTC
            // conversion.
            if (time.contains("DST")) {
                date = DateCalendarUtils.parseCompact(DateCalendarUtils.converLocalToUTCDate(getFormatedTime(time) + "DST"));
            } else {
                date = DateCalendarUtils.parseCompact(DateCalendarUtils.converLocalToUTCDate(getFormatedTime(time)));
            }
        }
        return date;
    }

    /**
     * Get Play bill startTime as a UTC date
     */
    public Date getUTCStartTimeAsDate() {

        // Shares the conversion path with getUTCEndTimeAsDate; only the source field differs.
        return getUTCTimeAsDate(playBillStartTime);
    }

    public String getUTCStartTimeAsString() {

        // Formats the UTC start back into DateCalendarUtils' compact form; an empty start time
        // therefore yields the current moment, formatted.
        return DateCalendarUtils.formatCompact(getUTCStartTimeAsDate());
    }

    public String getUTCEndTimeAsString() {

        return DateCalendarUtils.formatCompact(getUTCEndTimeAsDate());
    }

    /**
     * Get Play bill UTC startTime as a Calendar
     */
    public Calendar getUTCStartTimeAsCalendar() {
        // Each call parses the start time again and sets a new Calendar, in the default zone, to
        // the UTC-converted instant.
        Calendar c = Calendar.getInstance();
        c.setTime(getUTCStartTimeAsDate());
        return c;
    }

    /**
     * Get Play bill endTime as a UTC date
     */
    public Date getUTCEndTimeAsDate() {
        return getUTCTimeAsDate(playBillEndTime);

    }

    /**
     * Get Play bill UTC endTime as a Calendar
     */
    public Calendar getUTCEndTimeAsCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTime(getUTCEndTimeAsDate());
        return c;

    }

    /**
     * Get play bill endtime as calendar
     */
    public Calendar getEndTimeAsCalendar() {
        // Uses the plain parseStandard path, not the UTC conversion, so this and
        // getUTCEndTimeAsCalendar can give different instants for the same end time.
        Calendar c = Calendar.getInstance();
        c.setTime(getEndTimeAsDate());
        return c;
    }

    /**
     * 将节目单endTime转换成为date格式
     */
    public Date getEndTimeAsDate() {
        // A null result from parseStandard is replaced by the current time, so this method and
        // getStartTimeAsDate never return null.
        Date date = DateCalendarUtils.parseStandard(playBillEndTime);
        return date == null ? new Date() : date;
    }

    /**
     * Get play bill starttime as date
     */
    public Date getStartTimeAsDate() {
        Date date = DateCalendarUtils.parseStandard(playBillStartTime);
        return date == null ? new Date() : date;
    }

    /**
     * 节目单所在频道id
     */
    public String getChannelId() {
        return playBillChannelId;
    }

    /**
     * 设置节目单所在频道id
     */
    public void setChannelId(String channelId) {
        this.playBillChannelId = channelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the contract with PlayBill(Parcel): strings first, then boxed values
        // through writeValue, nested Parcelables, lists, and the trailing fields; adding or moving
        // a field on only one side shifts every later read.
        out.writeString(playBillId);
        out.writeString(playBillForeignSn);
        out.writeString(playBillChannelId);
        out.writeString(playBillName);
        out.writeString(playBillIntroduce);
        out.writeString(playBillStartTime);
        out.writeString(playBillEndTime);
        out.writeString(playBillContentId);
        out.writeString(playBillSubName);
        out.writeString(playBillContentRating);
        out.writeString(playBillGenres);
        out.writeString(playBillCountry);
        out.writeString(playBillProduceDate);
        out.writeString(playBillKeyword);
        out.writeString(playBillProgramType);
        out.writeString(playBillVisitTimes);
        // writeValue tags each value with its type and handles null, which is why the boxed fields
        // use it instead of writeInt.
        out.writeValue(playBillSubNum);
        out.writeValue(playBillSeasonNum);
        out.writeValue(playBillContentType);
        out.writeValue(playBillRatingId);
        out.writeValue(playBillIsSubscribed);
        out.writeValue(playBillIsTvod);
        out.writeValue(playBillIsNpvr);
        out.writeValue(playBillIsPpv);
        out.writeValue(playBillPpvSubscribed);
        out.writeParcelable(this.playBillPicture, flags);
        out.writeParcelable(this.playBillCast, flags);
        out.writeParcelable(this.playBillType, flags);
        // writeList writes each element with its type so that readArrayList can rebuild CastInfo
        // and NamedParameter entries with the class loaders the constructor passes.
        out.writeList(this.playBillCasts);
        out.writeStringList(this.playBillGenreIds);
        out.writeStringList(this.playBillAdvisory);
        out.writeList(this.playbillExtensionInfo);
        out.writeString(playBillSeriesID);

        // The last four writes must stay in step with the last four reads in the Parcel
        // constructor.
        out.writeValue(this.isLoyalty);
        out.writeValue(tvodStatus);
        out.writeString(externalContentCode);
        out.writeValue(this.isBlackout);

    }

    @Override
    public boolean isSubscribed() {
        // Tolerates a missing flag: null and any value other than 1 count as not subscribed.
        return playBillIsSubscribed != null && playBillIsSubscribed == 1;
    }

    /**
     * The ListableContent accessors return the same name, list and picture objects as the ordinary
     * getters, without copying.
     */
    @Override
    public String title() {
        return playBillName;
    }

    @Override
    public List<CastInfo> castInfo() {
        return playBillCasts;
    }

    @Override
    public List<String> genreIds() {
        return playBillGenreIds;
    }

    @Override
    public Picture picture() {
        return playBillPicture;
    }

}
