package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One subscription of the user.
 */
@Root(name = "subscriptionInfo", strict = false)
public class SubscriptionInfo implements Parcelable {

    /**
     * Optional. The content bought, null for a package.
     */
    @Element(name = "contentid", required = false)
    private String contentId;

    /**
     * Optional. Kind of object the price applies to; 2 is a content.
     */
    @Element(name = "priceobjecttype", required = false)
    private Integer priceObjectType;

    public SubscriptionInfo() {
    }

    public String getContentId() {
        return contentId;
    }

    public Integer getPriceObjectType() {
        return priceObjectType;
    }

    /**
     * Reads in the order writeToParcel writes: content id, then price object type.
     */
    public SubscriptionInfo(Parcel in) {
        contentId = in.readString();
        priceObjectType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeValue(priceObjectType);
    }

    public static final Parcelable.Creator<SubscriptionInfo> CREATOR = new Parcelable.Creator<SubscriptionInfo>() {
        @Override
        public SubscriptionInfo[] newArray(int size) {
            return new SubscriptionInfo[size];
        }

        @Override
        public SubscriptionInfo createFromParcel(Parcel source) {
            return new SubscriptionInfo(source);
        }
    };
}
