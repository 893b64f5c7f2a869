package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A class containing identifying information about the requested content.
 */
@Root(name = "content", strict = false)
public class Content implements Parcelable, Serializable {


  /**
   * The version id is fixed so Java-serialized forms stay readable across compatible field
   * changes. The root is not strict, so unknown XML elements are skipped rather than rejected.
   */
  private static final long serialVersionUID = -7386059191934843893L;

  /**
   * Mandatory. A unique identifier of a specific content.
   */
  @Element(name = "id", required = true)
  private String contentId;

  /**
   * Mandatory. The type of the content.
   */
  @Element(name = "type", required = true)
  private ContentType contentType;

  /**
   * Optional. Indicates if the content is favorited.
   */
  @Element(name = "isfavorited", required = false)
  private boolean contentIsFavorited;

  /**
   * Optional. The program start time.
   */
  @Element(name = "starttime", required = false)
  private String contentStartTime;

  /**
   * Optional. The program end time.
   */
  @Element(name = "endtime", required = false)
  private String contentEndTime;

  /**
   * Optional. The content name.
   */
  @Element(name = "name", required = false)
  private String contentName;

  /**
   * Optional. The content introduce.
   */
  @Element(name = "introduce", required = false)
  private String contentIntroduce;

  /**
   * Optional. The content picture.
   */
  @Element(name = "picture", required = false)
  private Picture contentPicture;

  /**
   * Optional. The content rating id.
   */
  @Element(name = "ratingid", required = false)
  private int contentRatingId;

  /**
   * Optional. The content country.
   */
  @Element(name = "country", required = false)
  private String contentCountry;

  /**
   * Optional. The content favo id.
   */
  @Element(name = "favoId", required = false)
  private int contentFavoId;

  /**
   * Optional. The content collect time.
   */
  @Element(name = "collectTime", required = false)
  private String contentCollectTime;

  /**
   * Optional. The content serstarttime.
   */
  @Element(name = "serstarttime", required = false)
  private String contentSerstarttime;

  /**
   * Optional. The content serendtime.
   */
  @Element(name = "serendtime", required = false)
  private String contentSerendtime;

  /**
   * Optional. The content businesstype.
   */
  @Element(name = "businesstype", required = false)
  private String contentBusinesstype;

  public String getSerstarttime() {
    return contentSerstarttime;
  }

  public void setSerstarttime(String serstarttime) {
    contentSerstarttime = serstarttime;
  }

  public String getSerendtime() {
    return contentSerendtime;
  }

  public void setSerendtime(String serendtime) {
    contentSerendtime = serendtime;
  }

  public String getBusinesstype() {
    return contentBusinesstype;
  }

  public void setBusinesstype(String businesstype) {
    contentBusinesstype = businesstype;
  }

  /**
   * Get the content ID of the requested content.
   */
  public String getId() {
    return contentId;
  }

  /**
   * Set the content ID of the content.
   */
  public void setId(String id) {
    contentId = id;
  }

  /**
   * Get the content type of the requested content.
   */
  public ContentType getContentType() {
    return contentType;
  }

  /**
   * Set the content type.
   */
  public void setContentType(ContentType type) {
    contentType = type;
  }

  /**
   * Determines whether the content is in the favorites or not.
   */
  public boolean isContentFavorited() {
    return contentIsFavorited;
  }

  /**
   * Determines whether the content is in the favorites or not.
   */
  public void setFavorited(boolean isFavorited) {
    contentIsFavorited = isFavorited;
  }

  /**
   * The program start time.
   */
  public String getStartTime() {
    return contentStartTime;
  }

  /**
   * The program start time.
   */
  public void setStartTime(String startTime) {
    contentStartTime = startTime;
  }

  /**
   * The program end time.
   */
  public String getEndTime() {
    return contentEndTime;
  }

  /**
   * The program end time.
   */
  public void setEndTime(String endTime) {
    contentEndTime = endTime;
  }

  /**
   * The content name.
   */
  public String getName() {
    return contentName;
  }

  /**
   * The content name.
   */
  public void setName(String name) {
    contentName = name;
  }

  /**
   * The content introduce.
   */
  public String getIntroduce() {
    return contentIntroduce;
  }

  /**
   * The content introduce.
   */
  public void setIntroduce(String introduce) {
    contentIntroduce = introduce;
  }

  /**
   * The content picture.
   */
  public Picture getPicture() {
    return contentPicture;
  }

  /**
   * The content picture.
   */
  public void setPicture(Picture picture) {
    contentPicture = picture;
  }

  /**
   * The content rating id.
   */
  public int getRatingId() {
    return contentRatingId;
  }

  /**
   * The content rating id.
   */
  public void setRatingId(int ratingId) {
    contentRatingId = ratingId;
  }

  /**
   * The content country.
   */
  public String getCountry() {
    return contentCountry;
  }

  /**
   * The content country.
   */
  public void setCountry(String country) {
    contentCountry = country;
  }

  /**
   * The content for favo id.
   */
  public int getFavoId() {
    return contentFavoId;
  }

  /**
   * the content for favo id.
   */
  public void setFavoId(int favoId) {
    contentFavoId = favoId;
  }

  /**
   * The content for collect time.
   */
  public String getCollectTime() {
    return contentCollectTime;
  }

  /**
   * The content for collect time.
   */
  public void setCollectTime(String collectTime) {
    contentCollectTime = collectTime;
  }

  public Content() {

  }

  /**
   * Leaves contentType null even though the XML marks it required. Parceling still works, because
   * writeParcelable accepts null and readParcelable returns it.
   */
  public Content(String id, String name) {
    contentId = id;
    contentName = name;
  }

  /**
   * Reads in exactly the order writeToParcel writes. Any mismatch shifts every later field, so a
   * new field goes in at the same position on both sides.
   */
  public Content(Parcel source) {
    contentId = source.readString();
    // ContentType is parcelled as its ordinal; see ContentType for the limits that brings.
    contentType = source.readParcelable(ContentType.class.getClassLoader());
    // writeValue boxes the boolean into a Boolean, so readValue yields a Boolean, and the cast
    // unboxes it. This relies on the writer never putting null here.
    contentIsFavorited = (Boolean) source.readValue(Boolean.class.getClassLoader());
    contentStartTime = source.readString();
    contentEndTime = source.readString();
    contentName = source.readString();
    contentIntroduce = source.readString();
    contentPicture = source.readParcelable(Picture.class.getClassLoader());
    // If ratingid or favoId is absent from the XML, the field stays 0, which looks the same as an
    // explicit 0.
    contentRatingId = source.readInt();
    contentCountry = source.readString();
    contentFavoId = source.readInt();
    contentCollectTime = source.readString();
    contentSerstarttime = source.readString();
    contentSerendtime = source.readString();
    contentBusinesstype = source.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(contentId);
    dest.writeParcelable(contentType, flags);
    // This is written with writeValue, not writeInt, so the read side must use readValue.
    dest.writeValue(contentIsFavorited);
    dest.writeString(contentStartTime);
    dest.writeString(contentEndTime);
    dest.writeString(contentName);
    dest.writeString(contentIntroduce);
    dest.writeParcelable(contentPicture, flags);
    dest.writeInt(contentRatingId);
    dest.writeString(contentCountry);
    dest.writeInt(contentFavoId);
    dest.writeString(contentCollectTime);
    dest.writeString(contentSerstarttime);
    dest.writeString(contentSerendtime);
    dest.writeString(contentBusinesstype);
  }

  public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
    @Override
    public Content[] newArray(int size) {
      return new Content[size];
    }

    @Override
    public Content createFromParcel(Parcel source) {
      return new Content(source);
    }
  };
}
