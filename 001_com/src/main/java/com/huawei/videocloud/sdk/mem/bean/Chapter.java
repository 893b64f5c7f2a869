/*
 * Holds one chapter of a program as a title, id, start offset and optional picture. Simple XML
 * reads it from a "chapter" element, and it moves between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must keep the same field order, and CREATOR builds every
 * instance through that constructor.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A chapter of a program.
 */
@Root(name = "chapter")
public class Chapter implements Parcelable, Serializable {

  /**
   * Fixes the Java serialization version for this class; getSerialVersionUID returns the same
   * value.
   */
  private static final long serialVersionUID = -7213245727338240111L;

  /**
   * Mandatory. Title of the chapter.
   */
  @Element(required = true)
  private String title;

  /**
   * Mandatory. Chapter identifier.
   */
  @Element(required = true)
  private int id;

  /**
   * Mandatory. Chapter start time.
   */
  @Element(required = true)
  private int offtime;

  /**
   * Optional. Picture of the chapter.
   */
  @Element(required = false)
  private Picture picture;

  /**
   * Gets the chapter start time.
   */
  public int getOfftime() {
    return offtime;
  }

  /**
   * Get the title of the chapter.
   */
  public String getTitle() {
    return title;
  }

  /**
   * Get the picture for the chapter.
   */
  public Picture getPicture() {
    return picture;
  }

  public Chapter() {

  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them: title, id, offtime, picture.
   * Reordering either side makes every later field come back wrong.
   */
  public Chapter(Parcel in) {
    title = in.readString();
    id = in.readInt();
    offtime = in.readInt();
    picture = in.readParcelable(Picture.class.getClassLoader());
  }

  /**
   * Sets only the start time; the title and picture stay null and the id stays 0 until their
   * setters run.
   */
  public Chapter(int offset) {
    offtime = offset;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeInt(id);
    dest.writeInt(offtime);
    dest.writeParcelable(picture, flags);
  }

  public static final Parcelable.Creator<Chapter> CREATOR = new Parcelable.Creator<Chapter>() {
    @Override
    public Chapter[] newArray(int size) {
      return new Chapter[size];
    }

    @Override
    public Chapter createFromParcel(Parcel source) {
      return new Chapter(source);
    }
  };

  public static long getSerialVersionUID() {
    return serialVersionUID;
  }

  public void setPicture(Picture picture) {
    this.picture = picture;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setOfftime(int offtime) {
    this.offtime = offtime;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }
}
