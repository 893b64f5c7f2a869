/*
 * Carries the content-detail result: five optional lists of Vod, Channel, Category, Vas and
 * PlayBill beans, parsed from a ContentDetailResp element. Parsing and parceling use the same five
 * fields, and the Parcel constructor reads them in the order writeToParcel writes them, after
 * BaseResponse's own data. The getters hand out the live lists, so callers that modify them modify
 * this response.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.bean.Vas;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by getContentsDetail interface.
 */
@Root(name = "ContentDetailResp", strict = true)
public class ContentDetailResponse extends BaseResponse implements Parcelable {

	// CHECKSTYLE:OFF
	public static final Creator<ContentDetailResponse> CREATOR = new Creator<ContentDetailResponse>() {
		// CHECKSTYLE:ON
		@Override
		public ContentDetailResponse createFromParcel(final Parcel in) {
			return new ContentDetailResponse(in);
		}

		@Override
		public ContentDetailResponse[] newArray(final int size) {
			return new ContentDetailResponse[size];
		}
	};
	/**
	 * Each list starts empty, so when its element is missing from the XML the getter returns an
	 * empty list instead of null. Strict parsing still rejects unmapped elements.
	 */
	@ElementList(name = "vodlist", required = false)
	private List<Vod> vodList = new ArrayList<Vod>();

	@ElementList(name = "channellist", required = false)
	private List<Channel> channelList = new ArrayList<Channel>();

	@ElementList(name = "categorylist", required = false)
	private List<Category> categoryList = new ArrayList<Category>();

	@ElementList(name = "vaslist", required = false)
	private List<Vas> vasList = new ArrayList<Vas>();

	@ElementList(name = "playbilllist", required = false)
	private List<PlayBill> playBillList = new ArrayList<PlayBill>();

	/**
	 * Constructor with no args.
	 */
	public ContentDetailResponse() {
		// Empty
	}

	/**
	 * Constructor.
	 *
	 * @param in
	 *            Input parcel.
	 */
	public ContentDetailResponse(final Parcel in) {
		super(in);

		// These reads replace the empty defaults with whatever writeList stored. A list written as
		// null therefore comes back null here, even though a freshly constructed instance starts
		// with empty lists. The order must match writeToParcel.
		vodList = in.readArrayList(Vod.class.getClassLoader());
		channelList = in.readArrayList(Channel.class.getClassLoader());
		categoryList = in.readArrayList(Category.class.getClassLoader());
		vasList = in.readArrayList(Vas.class.getClassLoader());
		playBillList = in.readArrayList(PlayBill.class.getClassLoader());
	}

	/**
	 * Get the vodList property.
	 * 
	 * @return the vodList
	 */
	public List<Vod> getDetailVodList() {
		return vodList;
	}

	/**
	 * Get the channelList property.
	 * 
	 * @return the channelList
	 */
	public List<Channel> getDetailChannelList() {
		return channelList;
	}

	/**
	 * Get the categoryList property.
	 * 
	 * @return the categoryList
	 */
	public List<Category> getDetailCategoryList() {
		return categoryList;
	}

	/**
	 * Get the vasList property.
	 * 
	 * @return the vasList
	 */
	public List<Vas> getDetailVasList() {
		return vasList;
	}

	/**
	 * Get the playbillList property.
	 * 
	 * @return the playbillList
	 */
	public List<PlayBill> getDetailPlayBillList() {
		return playBillList;
	}

	@Override
	public int describeContents() {
		// Zero because the parceled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
		// The order here is the contract for the Parcel constructor: vod, channel, category, vas,
		// then playbill.
		dest.writeList(vodList);
		dest.writeList(channelList);
		dest.writeList(categoryList);
		dest.writeList(vasList);
		dest.writeList(playBillList);
	}
}
