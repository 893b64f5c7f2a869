/*
 * Asks the server for the user's bookmarks as an XML GetBMReq body, filled through setters after
 * the no-argument constructor. Both sides of the Parcel round trip handle the base fields first,
 * then the type, order and terminal type in that order.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName GetBMRequest
 * @Description Asks for the user's bookmarks.
 */
@Root(name = "GetBMReq")
public class GetBMRequest extends BaseRequest implements Parcelable {

    /**
     * The bookmark type, see BookmarkType; -1 for all types.
     */
    @Element(name = "bookmarktype", required = true)
    private int bookMarkType;

    /**
     * Sort order of the returned list; the client sends 0 or 1.
     */
    @Element(name = "ordertype", required = true)
    private int orderType;

    /**
     * Optional: null leaves the element out.
     */
    @Element(name = "terminaltype", required = false)
    private String terminalType;

    public GetBMRequest() {
        super();
    }

    /**
     * Left unset, the type is 0, not the -1 that selects all types, so a caller wanting every type
     * must set -1.
     */
    public void setBookMarkType(int bookMarkType) {
        this.bookMarkType = bookMarkType;
    }

    /**
     * Left unset, the order type is 0, one of the two values the field comment names.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(bookMarkType);
        out.writeInt(orderType);
        out.writeString(terminalType);
    }

    public static final Creator<GetBMRequest> CREATOR = new Creator<GetBMRequest>() {
        @Override
        public GetBMRequest[] newArray(int size) {
            return new GetBMRequest[size];
        }

        @Override
        public GetBMRequest createFromParcel(Parcel in) {
            return new GetBMRequest(in);
        }
    };

    /**
     * A change in read order would put the order type into the bookmark type.
     */
    public GetBMRequest(Parcel in) {
        super(in);
        bookMarkType = in.readInt();
        orderType = in.readInt();
        terminalType = in.readString();
    }
}
