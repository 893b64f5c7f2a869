/*
 * Holds the parameters of a search request, which the Simple XML annotations map to a SearchReq
 * element, and carries them between Android components as a Parcelable. Some constructors fill in
 * fixed defaults for type, count, offset and order, while others take those values from the
 * caller. Setters can adjust any field afterwards. writeToParcel and the Parcel constructor move
 * the same nine fields, after the BaseRequest state, in one fixed order, so the two must always be
 * changed together.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * @ClassName SearchRequest
 * @Description remote request param
 */
@Root(name = "SearchReq")
public class SearchRequest extends BaseRequest implements Parcelable {

    @Element(name="key", required=true)
    private String key;
    @Element(name="contenttype", required=true)
    private String contentType;
    @Element(name="categoryid", required=false)
    private String categoryId;
    @Element(name="type", required=true)
    private int type;
    @Element(name="count", required=true)
    private int count;
    @Element(name="order", required=false)
    private String order;
    @Element(name="offset", required=true)
    private int offset;
    @Element(name="detailedVODType", required=false)
    private String detailedVODType;

    /**
     * This pair and getSearchContenttype/setSearchContenttype read and write the same contentType
     * field, so either pair changes the value that gets serialized.
     */
    public String getContenttype()
    {
        return contentType;
    }

    public void setContenttype(String contentType)
    {
        this.contentType = contentType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Besides key and contentType, this preset sets type 1, count 15, offset 0 and order "8".
     * categoryId, detailedVODType and filterlist stay null.
     */
    public SearchRequest(String key, String contentType) {
        this.key = key;
        this.contentType = contentType;

        type = 1;
        count = 15;
        offset = 0;
        order = "8";
    }

    /**
     * This preset fixes contentType to the comma-separated list "KEY_VOD,PROGRAM,TVOD" and uses a
     * different type, count and order from the two-argument preset, for example count 30 instead
     * of 15.
     */
    public SearchRequest(String key) {
        this.key = key;
        this.contentType = "KEY_VOD,PROGRAM,TVOD";
        type = 281;
        count = 30;
        offset = 0;
        order = "1";
    }

    /**
     * Unlike the presets, this leaves order null, so order only gets a value through setOrder or
     * the six-argument constructor.
     */
    public SearchRequest(String key, String contentType, int type, int count, int offset) {
        this.key = key;
        this.contentType = contentType;
        this.type = type;
        this.count = count;
        this.offset = offset;
    }

    public SearchRequest(String key, String contentType, int type, int count, int offset, String order) {
        this.key = key;
        this.contentType = contentType;
        this.type = type;
        this.count = count;
        this.offset = offset;
        this.order = order;
    }

    /**
     * Leaves every field at its Java default, so the elements marked required start as null
     * strings or 0 until they are set.
     */
    public SearchRequest() {
        super();
    }

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSearchContenttype() {
		return contentType;
	}

	public void setSearchContenttype(String contentType) {
		this.contentType = contentType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

	public String getDetailedVODType() {
		return detailedVODType;
	}

	public void setDetailedVODType(String detailedVODType) {
		this.detailedVODType = detailedVODType;
	}

    /**
     * Although it is declared after the accessors, this optional array is still serialized as
     * filterlist and is the last field written to the parcel.
     */
    @ElementArray(name="filterlist", required=false)
    private NamedParameter [] filterlist;

    public NamedParameter[] getFilterlist() {
        return filterlist;
    }

    public void setFilterlist(NamedParameter[] filterlist) {
        this.filterlist = filterlist;
    }

    /**
     * Returning 0 tells Android that the parceled data contains no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The base class state goes first, which is why the Parcel constructor calls super(in)
        // before reading any of these fields.
        super.writeToParcel(out, flags);
        out.writeString(key);
        out.writeString(contentType);
        out.writeString(categoryId);
        out.writeInt(type);
        out.writeInt(count);
        out.writeString(order);
        out.writeInt(offset);
        out.writeString(detailedVODType);
        // writeArray tags each element with its type so readArray can rebuild the NamedParameter
        // objects; a null array is read back as null.
        out.writeArray(filterlist);
    }

    /**
     * Android finds this static field by its name to rebuild SearchRequest objects, and
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<SearchRequest> CREATOR = new Creator<SearchRequest>()
    {
        @Override
        public SearchRequest[] newArray(int size)
        {
            return new SearchRequest[size];
        }

        @Override
        public SearchRequest createFromParcel(Parcel in)
        {
            return new SearchRequest(in);
        }
    };

    public SearchRequest(Parcel in)
    {
        super(in);
        // Reads must follow the exact order and types used in writeToParcel; for example, offset
        // is read after order because it was written after it.
        key = in.readString();
        contentType = in.readString();
        categoryId = in.readString();
        type = in.readInt();
        count = in.readInt();
        order = in.readString();
        offset=in.readInt();
        detailedVODType = in.readString();
        // readArray always returns an Object[], so copy it into a typed array
        Object[] filterValues = in.readArray(NamedParameter.class.getClassLoader());
        // Arrays.copyOf with NamedParameter[].class throws ArrayStoreException if any element read
        // back is not a NamedParameter.
        filterlist = filterValues == null ? null
                : Arrays.copyOf(filterValues, filterValues.length, NamedParameter[].class);
    }
}
