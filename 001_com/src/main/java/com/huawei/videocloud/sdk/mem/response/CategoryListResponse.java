/*
 * Maps a CategoryListResp element onto a total count and one page of Category beans, and carries
 * both across Parcels. Parsing is non-strict and both elements are optional, so a missing total
 * reads as 0 and a missing list stays empty. The Parcel form is the base part, the total, then the
 * list, read back in that order by the Parcel constructor.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.mem.bean.Category;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by CategoryList interface: one page of categories and the total.
 */
@Root(name = "CategoryListResp", strict = false)
public class CategoryListResponse extends BaseActionResponse implements Parcelable {

    @Element(name = "counttotal", required = false)
    private int counttotal;

    /**
     * Created empty so the getter never returns null when the element is missing, and so the
     * Parcel constructor has a list to fill.
     */
    @ElementList(name = "categorylist", required = false)
    private List<Category> categoryList = new ArrayList<Category>();

    public int getCountTotal() {
        return counttotal;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    // CHECKSTYLE:OFF
    public static final Creator<CategoryListResponse> CREATOR = new Creator<CategoryListResponse>() {
        // CHECKSTYLE:ON
        @Override
        public CategoryListResponse createFromParcel(final Parcel in) {
            return new CategoryListResponse(in);
        }

        @Override
        public CategoryListResponse[] newArray(final int size) {
            return new CategoryListResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public CategoryListResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public CategoryListResponse(final Parcel in) {
        super(in);
        counttotal = in.readInt();
        // readList appends into the existing list instead of replacing it. Field initializers run
        // after super(in) returns, so the list is empty here. The Category class loader lets the
        // parcel rebuild Category entries.
        in.readList(categoryList, Category.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // The total comes before the list, matching the Parcel constructor.
        dest.writeInt(counttotal);
        dest.writeList(categoryList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
