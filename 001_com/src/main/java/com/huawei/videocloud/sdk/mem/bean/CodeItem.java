package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Each CodeItem object encapsulates a code with a correlated name.
 */
@Root(name = "CodeItem")
public class CodeItem implements Parcelable {

  /**
   * Mandatory. A string with the code value.
   */
  @Element(name = "code", required = true)
  private String code;

  /**
   * Mandatory. A string value containing the code name.
   */
  @Element(name = "name", required = true)
  private String name;

  /**
   * The root is strict by default, so XML with elements other than code and name fails to parse.
   */
  public CodeItem() {
  }

  /**
   * Get the code value.
   */
  public String getCode() {
    return code;
  }

  /**
   * Get the code name.
   */
  public String getName() {
    return name;
  }

  /**
   * The order must mirror writeToParcel: code first, then name. Either one may be null and
   * round-trips as null.
   */
  public CodeItem(Parcel in) {
    code = in.readString();
    name = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(code);
    dest.writeString(name);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<CodeItem> CREATOR = new Parcelable.Creator<CodeItem>() {
    @Override
    public CodeItem[] newArray(int size) {
      return new CodeItem[size];
    }

    @Override
    public CodeItem createFromParcel(Parcel source) {
      return new CodeItem(source);
    }
  };

}
