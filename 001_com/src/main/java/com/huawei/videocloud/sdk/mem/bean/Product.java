package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A product that grants the right to play a content: a monthly package or a single rental.
 */
@Root(name = "product", strict = false)
public class Product implements Parcelable, Serializable {

    private static final long serialVersionUID = -8893016072531741264L;

    /**
     * Mandatory. Product identifier.
     */
    @Element(name = "id", required = true)
    private String id;

    /**
     * Optional. Price as a numeric string, in the smallest currency unit.
     */
    @Element(name = "price", required = false)
    private String price;

    /**
     * Optional. How long a rental lasts.
     */
    @Element(name = "rentperiod", required = false)
    private String rentPeriod;

    /**
     * Optional. Networks the product is restricted on, e.g. "Net=1,2".
     */
    @Element(name = "restriction", required = false)
    private String restriction;

    /**
     * Optional. Networks the product is allowed on, e.g. "Net=1,3".
     */
    @Element(name = "inCondition", required = false)
    private String inCondition;

    public Product() {
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getRentPeriod() {
        return rentPeriod;
    }

    public String getRestriction() {
        return restriction;
    }

    public String getInCondition() {
        return inCondition;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public Product(Parcel in) {
        id = in.readString();
        price = in.readString();
        rentPeriod = in.readString();
        restriction = in.readString();
        inCondition = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(price);
        dest.writeString(rentPeriod);
        dest.writeString(restriction);
        dest.writeString(inCondition);
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }

        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }
    };
}
