/*
 * Collects the parameters of a subscription order, which Simple XML maps to a SubscribeReq element
 * in which only continuetype and productid are marked required. The constructors take a product
 * and continue type plus either a business type or a service id and service type with an optional
 * promo code. All other fields are set through setters. For parceling, writeToParcel and the
 * Parcel constructor move the eleven fields, after the BaseRequest state, in the same order. The
 * nullable Integer fields go through writeValue/readValue so that null survives the round trip.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.mem.bean.ContentType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName SubscribeRequest
 * @Description 订购参数
 */
@Root(name = "SubscribeReq")
public class SubscribeRequest extends BaseRequest implements Parcelable {

    /**
     * The field initializer gives 1 for every constructor; the Parcel constructor then replaces it
     * with the value read from the parcel.
     */
    @Element(name = "ordermode", required = false)
    /** 订购模式，默认为1 */
    private int ordermode = 1;
	/**
	 * Boxed as Integer so it can stay null when a constructor does not set it.
	 */
	@Element(name="businesstype", required=false)
	private Integer businessType;
	@Element(name="continuetype", required=true)
	private int continueType;
	@Element(name="productid", required=true)
	private String productId;
    @Element(name="serviceid", required=false)
	private String serviceid;
    @Element(name="servicetype", required=false)
	private String servicetype;
	@Element(name="promoCode", required=false)
	private String promoCode;
    @Element(name="contentid", required=false)
	private String contentid;
    @Element(name="contenttype", required=false)
	private ContentType contenttype;
    @Element(name="discountFee", required=false)
	private Integer discountFee;
    @Element(name="subscribeType", required=false)
	private Integer subscribeType;

    public int getOrdermode() {
		return ordermode;
	}

	public void setOrdermode(int ordermode) {
		this.ordermode = ordermode;
	}

	public SubscribeRequest() {
		super();
	}

	/**
	 * Reads in exactly the order writeToParcel writes, including ordermode last even though it is
	 * declared first; a mismatch would shift every later value.
	 */
	public SubscribeRequest(Parcel in) {
		super(in);
		// readValue returns an Object that is null or an Integer, matching what writeValue stored,
		// so the cast keeps a missing business type as null.
		businessType = (Integer) in.readValue(Integer.class.getClassLoader());
		continueType = in.readInt();
		productId = in.readString();
		serviceid = in.readString();
		servicetype = in.readString();
		promoCode = in.readString();
		contentid = in.readString();
		// readParcelable needs ContentType's class loader to locate its CREATOR; a null written by
		// writeParcelable comes back as null.
		contenttype = in.readParcelable(ContentType.class.getClassLoader());
		discountFee = (Integer) in.readValue(Integer.class.getClassLoader());
		subscribeType = (Integer) in.readValue(Integer.class.getClassLoader());
        ordermode = in.readInt();
	}

    /**
     * The int businessType is autoboxed into the Integer field, and serviceid, servicetype and the
     * other optional fields stay null.
     */
    public SubscribeRequest(String productId, int continueType, int businessType) {
        this.productId = productId;
        this.continueType = continueType;
        this.businessType = businessType;
    }

	public SubscribeRequest(String productId, int continueType,
			String serviceid, String servicetype) {
		this.productId = productId;
		this.continueType = continueType;
		this.serviceid = serviceid;
		this.servicetype = servicetype;
	}

    /**
     * Same as the four-argument constructor, but also sets the promo code.
     */
    public SubscribeRequest(String productId, int continueType,
                            String serviceid, String servicetype, String promoCode) {
        this.productId = productId;
        this.continueType = continueType;
        this.serviceid = serviceid;
        this.servicetype = servicetype;
        this.promoCode = promoCode;
    }

	public Integer getSubscribeType() {
		return subscribeType;
	}

	public void setSubscribeType(Integer subscribeType) {
		this.subscribeType = subscribeType;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public int getContinueType() {
		return continueType;
	}

	public void setContinueType(int continueType) {
		this.continueType = continueType;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	/**
	 * This Integer overload lets callers store null, whereas the int overload always stores a
	 * boxed number.
	 */
	public void setBusinessType(Integer businessType) {
		this.businessType = businessType;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public String getSubscribeContentid() {
		return contentid;
	}

	public void setSubscribeContentid(String contentid) {
		this.contentid = contentid;
	}

	public ContentType getSubscribeContenttype() {
		return contenttype;
	}

	public void setSubscribeContenttype(ContentType contenttype) {
		this.contenttype = contenttype;
	}

	public Integer getDiscountFee() {
		return discountFee;
	}

	public void setDiscountFee(Integer discountFee) {
		this.discountFee = discountFee;
	}

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The base state is written first, and writeValue writes a type tag before each Integer so
        // that null and a number can be told apart on read.
        super.writeToParcel(out, flags);
		out.writeValue(businessType);
		out.writeInt(continueType);
		out.writeString(productId);
		out.writeString(serviceid);
		out.writeString(servicetype);
		out.writeString(promoCode);
		out.writeString(contentid);
		out.writeParcelable(contenttype, flags);
		out.writeValue(discountFee);
		out.writeValue(subscribeType);
        // ordermode is written last; moving it means moving its read in the Parcel constructor as
        // well.
        out.writeInt(ordermode);
    }

    /**
     * Android looks up this static field by name to unparcel, and createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<SubscribeRequest> CREATOR = new Creator<SubscribeRequest>()
    {
        @Override
        public SubscribeRequest[] newArray(int size)
        {
            return new SubscribeRequest[size];
        }

        @Override
        public SubscribeRequest createFromParcel(Parcel in)
        {
            return new SubscribeRequest(in);
        }
    };
}
