/*
 * Carries one bookmark change as an XML BMMgmtReq body for the server and as a Parcel. A caller
 * builds it with the no-argument constructor and fills it through the setters. Nothing checks
 * which fields fit the chosen action. writeToParcel and the Parcel constructor handle the base
 * fields first, then the same six fields in the same order.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName BMMgmtRequest
 * @Description Adds, deletes or clears bookmarks.
 */
@Root(name = "BMMgmtReq")
public class BMMgmtRequest extends BaseRequest implements Parcelable {

    /**
     * "ADD", "DELETE" or "CLEAR".
     */
    @Element(name = "action", required = true)
    private String action;

    /**
     * The bookmark type, see BookmarkType (0 for VODs).
     */
    @Element(name = "bookmarktype", required = true)
    private int bookMarkType;

    /**
     * The bookmarked content; not sent for CLEAR.
     */
    @Element(name = "contentid", required = false)
    private String contentId;

    /**
     * The series of a bookmarked episode.
     */
    @Element(name = "fathervodid", required = false)
    private String fathervodId;

    /**
     * Play position in seconds; only for ADD.
     */
    @Element(name = "time", required = false)
    private Integer time;

    @Element(name = "terminaltype", required = false)
    private String terminalType;

    public BMMgmtRequest() {
        super();
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * If this is never called, the int field stays 0, which the field comment gives as the VOD
     * type.
     */
    public void setBookMarkType(int bookMarkType) {
        this.bookMarkType = bookMarkType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setFathervodId(String fathervodId) {
        this.fathervodId = fathervodId;
    }

    /**
     * Takes a primitive but stores it boxed. Once called, the time element is written even for 0;
     * only a time that was never set stays null and is left out.
     */
    public void setTime(int time) {
        this.time = time;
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
        out.writeString(action);
        out.writeInt(bookMarkType);
        out.writeString(contentId);
        out.writeString(fathervodId);
        // writeValue keeps an unset time null.
        out.writeValue(time);
        out.writeString(terminalType);
    }

    public static final Creator<BMMgmtRequest> CREATOR = new Creator<BMMgmtRequest>() {
        @Override
        public BMMgmtRequest[] newArray(int size) {
            return new BMMgmtRequest[size];
        }

        @Override
        public BMMgmtRequest createFromParcel(Parcel in) {
            return new BMMgmtRequest(in);
        }
    };

    /**
     * A reader that skips or swaps a field shifts every later value, so this must match
     * writeToParcel step for step.
     */
    public BMMgmtRequest(Parcel in) {
        super(in);
        action = in.readString();
        bookMarkType = in.readInt();
        contentId = in.readString();
        fathervodId = in.readString();
        // readValue gives back the null that writeValue wrote, so an unset time stays unset after
        // the round trip.
        time = (Integer) in.readValue(Integer.class.getClassLoader());
        terminalType = in.readString();
    }
}
