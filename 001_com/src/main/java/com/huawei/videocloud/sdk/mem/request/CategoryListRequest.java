/*
 * Carries a category id, a page size and a start index for one sub-category query, written as XML
 * for the server and to a Parcel. The Parcel constructor reads the base fields and then the three
 * fields in the order writeToParcel writes them.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName CategoryListRequest
 * @Description Asks for one page of the sub-categories of a category.
 */
@Root(name = "CategoryListReq")
public class CategoryListRequest extends BaseRequest implements Parcelable {

    /**
     * Optional: a null id leaves the element out of the XML.
     */
    @Element(name = "categoryid", required = false)
    private String categoryId;

    /**
     * count and offset are ints, so both elements are written even when left at 0.
     */
    @Element(name = "count", required = false)
    private int count;

    @Element(name = "offset", required = false)
    private int offset;

    /**
     * Leaves every field at its default: a null id, count 0 and offset 0.
     */
    public CategoryListRequest() {
        super();
    }

    /**
     * Stores the three values unchecked; a negative count or offset is sent as given.
     */
    public CategoryListRequest(String categoryId, int count, int offset) {
        this.categoryId = categoryId;
        this.count = count;
        this.offset = offset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryListRequest> CREATOR = new Creator<CategoryListRequest>() {
        @Override
        public CategoryListRequest[] newArray(int size) {
            return new CategoryListRequest[size];
        }

        @Override
        public CategoryListRequest createFromParcel(Parcel in) {
            return new CategoryListRequest(in);
        }
    };

    /**
     * Must read in the same order writeToParcel writes, or every later value shifts.
     */
    public CategoryListRequest(Parcel in) {
        super(in);
        categoryId = in.readString();
        count = in.readInt();
        offset = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Written in full: the parcel is the key of the response cache.
        super.writeToParcel(out, flags);
        out.writeString(categoryId);
        out.writeInt(count);
        out.writeInt(offset);
    }
}
