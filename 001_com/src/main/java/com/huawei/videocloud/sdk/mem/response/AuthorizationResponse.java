/*
 * Holds the result of an authorization call. Simple XML fills it from an AuthorizationResp
 * element, and it moves between Android components as a Parcelable. Parsing sets two point counts,
 * three strings and three Product lists. The Parcel constructor and writeToParcel move the same
 * fields in one fixed order, after the fields of BaseActionResponse. Because strict is true, an
 * element that neither this class nor a superclass maps makes parsing fail, while any mapped
 * element may be absent.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.mem.bean.Product;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by Authorization interface.
 */
// CHECKSTYLE:OFF
@Root(name = "AuthorizationResp", strict = true)
public class AuthorizationResponse extends BaseActionResponse implements Parcelable {
    // CHECKSTYLE:ON

    @Element(name = "point", required = false)
    private int point;

    /**
     * As with point, an absent telecompoint element leaves this at 0, so a missing value reads the
     * same as an explicit zero.
     */
    @Element(name = "telecompoint", required = false)
    private int telecomPoint;

    @Element(name = "productId", required = false)
    private String productId;

    @Element(name = "restriction", required = false)
    private String restriction;
    
    @Element(name = "inCondition", required = false)
    private String inCondition;
    
    /**
     * Each of these lists stays null when its element is absent. The type attribute tells Simple
     * XML to build Product entries from the list's children.
     */
    @ElementList(name = "monthlist", required = false, type = Product.class)
    private List<Product> monthList;

    @ElementList(name = "timelist", required = false, type = Product.class)
    private List<Product> timeList;
    
    @ElementList(name = "preorderlist", required = false, type = Product.class)
    private List<Product> preorderList;


    public String getInCondition()
    {
     return inCondition;
    }
    
    public void setInCondition(String inCondition)
    {
        this.inCondition = inCondition;
    }

    public List<Product> getPreorderList()
    {
        return preorderList;
    }

    public void setPreorderList(List<Product> preorderList)
    {
        this.preorderList = preorderList;
    }
    
    /**
     * @return the point
     */
    public int getPoint() {
        return point;
    }

    /**
     * @param point
     *            the point to set
     */
    public void setPoint(int point) {
        this.point = point;
    }

    /**
     * @return the telecomPoint
     */
    public int getTelecomPoint() {
        return telecomPoint;
    }

    /**
     * @param telecomPoint
     *            the telecomPoint to set
     */
    public void setTelecomPoint(int telecomPoint) {
        this.telecomPoint = telecomPoint;
    }

    /**
     * @return the productId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * @param productId
     *            the productId to set
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * @return the restriction
     */
    public String getRestriction() {
        return restriction;
    }

    /**
     * @param restriction
     *            the restriction to set
     */
    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    /**
     * @return the monthList
     */
    public List<Product> getMonthList() {
        return monthList;
    }

    /**
     * @param monthList
     *            the monthList to set
     */
    public void setMonthList(List<Product> monthList) {
        this.monthList = monthList;
    }

    /**
     * @return the timeList
     */
    public List<Product> getTimeList() {
        return timeList;
    }

    /**
     * @param timeList
     *            the timeList to set
     */
    public void setTimeList(List<Product> timeList) {
        this.timeList = timeList;
    }

    // CHECKSTYLE:OFF
    public static final Creator<AuthorizationResponse> CREATOR = new Creator<AuthorizationResponse>() {
        // CHECKSTYLE:ON
        @Override
        public AuthorizationResponse createFromParcel(final Parcel in) {
            return new AuthorizationResponse(in);
        }

        @Override
        public AuthorizationResponse[] newArray(final int size) {
            return new AuthorizationResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public AuthorizationResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public AuthorizationResponse(final Parcel in) {
        // The reads below must follow writeToParcel field for field and type for type. The
        // superclass's fields come first in the parcel, so super(in) has to run before any read
        // here. Moving or adding one read without the matching write shifts every later value; for
        // example, point would then receive telecomPoint's int.
        super(in);
        point = in.readInt();
        telecomPoint = in.readInt();
        productId = in.readString();
        restriction = in.readString();
        inCondition = in.readString();
        // readArrayList uses Product's class loader to rebuild each element. A list written as
        // null comes back null, and a list of size 0 comes back as an empty ArrayList.
        monthList = in.readArrayList(Product.class.getClassLoader());
        timeList = in.readArrayList(Product.class.getClassLoader());
        preorderList = in.readArrayList(Product.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Superclass state is written first so the layout matches the order in which the Parcel
        // constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeInt(point);
        dest.writeInt(telecomPoint);
        dest.writeString(productId);
        dest.writeString(restriction);
        dest.writeString(inCondition);
        dest.writeList(monthList);
        dest.writeList(timeList);
        dest.writeList(preorderList);
    }
}
