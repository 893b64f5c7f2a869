package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.mem.bean.ExcluderParameter;
import com.huawei.videocloud.sdk.mem.bean.FilterParameter;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * @ClassName VodListRequest
 * @Description 影片列表请求参数
 */
@Root(name = "VodListReq")
public class VodListRequest extends BaseRequest implements Parcelable {

	/**
	 * Primitive ints cannot be null, so count and offset are always written to the XML even though
	 * they are optional.
	 */
	@Element(name = "count", required = false)
	private int vodListCount;

	@Element(name = "offset", required = false)
	private int vodListOffset;

	/**
	 * All elements of VodListReq are optional. A null list or reference is left out of the XML.
	 */
	@ElementList(name = "filterlist", required = false)
	private List<FilterParameter> vodListFilterList;

	@Element(name = "categoryid", required = false)
	private String vodListCategoryid;

	@Element(name = "type", required = false)
	private String vodListType;
	@Element(name="orderType", required=false)
	private Integer vodListOrderType;

	@ElementList(name = "excluderlist", required = false)
	private List<ExcluderParameter> vodListExcluderList;


	/**
	 * Instantiates a new Vod list request.
	 *
	 * @param count  the count
	 * @param offset the offset
	 */
	public VodListRequest(int count, int offset) {
		// categoryid, type, orderType and both lists stay null, so only count and offset are sent.
		this.vodListCount = count;
		this.vodListOffset = offset;
	}

	/**
	 * Instantiates a new Vod list request.
	 *
	 * @param categoryId the category id
	 * @param count   the vod list count
	 * @param offset  the vod list offset
	 */
	public VodListRequest(String categoryId, int count, int offset) {
		this.vodListCategoryid = categoryId;
		this.vodListCount = count;
		this.vodListOffset = offset;
	}

	/**
	 * Instantiates a new Vod list request.
	 *
	 * @param count          the count
	 * @param offset         the offset
	 * @param vodListFilterList the vod list filter list
	 */
	public VodListRequest(int count, int offset, List<FilterParameter> vodListFilterList) {
		this.vodListCount = count;
		this.vodListOffset = offset;
		// Stores the caller's list without copying it. Later changes to that list show up when the
		// request is serialized or parceled.
		this.vodListFilterList = vodListFilterList;
	}

	/**
	 * Instantiates a new Vod list request.
	 */
	public VodListRequest() {
		super();
		// Only the no-argument constructor sets count to -1. That value is then always sent,
		// because int elements are never left out.
		vodListCount = -1;
		vodListOffset = 0;
	}

	/**
	 * Gets vod list categoryid.
	 *
	 * @return the vod list categoryid
	 */
	public String getVodListCategoryid() {
		return vodListCategoryid;
	}

	/**
	 * Sets vod list categoryid.
	 *
	 * @param vodListCategoryid the vod list categoryid
	 */
	public void setVodListCategoryid(String vodListCategoryid) {
		this.vodListCategoryid = vodListCategoryid;
	}

	/**
	 * Gets vod list type.
	 *
	 * @return vod list type
	 */
	public String getType() {
		// Returns the String type element, not an int as in SearchRequest.
		return vodListType;
	}

	/**
	 * Sets vod list type.
	 *
	 * @param vodListType the vod list type
	 */
	public void setType(String vodListType) {
		this.vodListType = vodListType;
	}

	/**
	 * Gets vod list count.
	 *
	 * @return vod list count
	 */
	public int getCount() {
		return vodListCount;
	}

	/**
	 * Sets vod list count.
	 *
	 * @param vodListCount the vod list count
	 */
	public void setCount(int vodListCount) {
		this.vodListCount = vodListCount;
	}

	/**
	 * Gets vod list offset.
	 *
	 * @return vod list offset
	 */
	public int getOffset() {
		return vodListOffset;
	}

	/**
	 * Sets vod list offset.
	 *
	 * @param vodListOffset the vod list offset
	 */
	public void setOffset(int vodListOffset) {
		this.vodListOffset = vodListOffset;
	}

	/**
	 * Gets filter list.
	 *
	 * @return the filter list
	 */
	public List<FilterParameter> getFilterList() {
		return vodListFilterList;
	}

	/**
	 * Sets filter list.
	 *
	 * @param vodListFilterList the filter list
	 */
	public void setFilterList(List<FilterParameter> vodListFilterList) {
		this.vodListFilterList = vodListFilterList;
	}

	/**
	 * Gets excluder list.
	 *
	 * @return the excluder list
	 */
	public List<ExcluderParameter> getExcluderList() {
		return vodListExcluderList;
	}

	/**
	 * Sets excluder list.
	 *
	 * @param vodListExcluderList the excluder list
	 */
	public void setExcluderList(List<ExcluderParameter> vodListExcluderList) {
		this.vodListExcluderList = vodListExcluderList;
	}

	/**
	 * Sets order type.
	 *
	 * @param vodListOrderType the order type
	 */
	public void setOrderType(Integer vodListOrderType)
	{
		this.vodListOrderType=vodListOrderType;
	}

	/**
	 * Gets order type.
	 *
	 * @return the order type
	 */
	public Integer getOrderType()
	{
		return vodListOrderType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The Parcel order is categoryid, type, count, offset, orderType, filter list, excluder
		// list, which differs from the declaration order. The Parcel constructor must follow it
		// exactly.
		super.writeToParcel(out, flags);
        out.writeString(vodListCategoryid);
		out.writeString(vodListType);
        out.writeInt(vodListCount);
		out.writeInt(vodListOffset);
		// writeValue is used so that a null orderType survives the round trip.
		out.writeValue(vodListOrderType);
		// writeList writes each element with writeValue, so every element type must be one Parcel
		// can write. A null list is read back as null.
		out.writeList(vodListFilterList);
		out.writeList(vodListExcluderList);
	}

	/**
	 * The constant CREATOR.
	 */
	public static final Creator<VodListRequest> CREATOR = new Creator<VodListRequest>() {
		@Override
		public VodListRequest[] newArray(int size) {
			return new VodListRequest[size];
		}

		@Override
		public VodListRequest createFromParcel(Parcel in) {
			return new VodListRequest(in);
		}
	};

	/**
	 * Instantiates a new Vod list request.
	 *
	 * @param in the in
	 */
	public VodListRequest(Parcel in) {
		super(in);
		vodListCategoryid = in.readString();
		vodListType = in.readString();
		vodListCount = in.readInt();
		vodListOffset = in.readInt();
		vodListOrderType= (Integer) in.readValue(Integer.class.getClassLoader());
		// readArrayList returns a raw ArrayList, so element types are not checked here. The result
		// is a new list, not the writer's instance.
		vodListFilterList = in.readArrayList(FilterParameter.class.getClassLoader());
		vodListExcluderList = in.readArrayList(ExcluderParameter.class.getClassLoader());
	}
}
