/*
 * Holds a language id and name from a GetLanguageResp element, and both must be present or parsing
 * fails. The root's strict attribute defaults to true in Simple XML, so unmapped elements also
 * make the parse fail. The two strings are parceled after BaseResponse's data, id before name.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetLanguageResp")
public class GetLanguageResponse extends BaseResponse implements Parcelable {

    /**
     * Because required is true, this is not null right after a successful parse. The setter or a
     * parcel that holds null can still make it null.
     */
    @Element(name = "id", required = true)
    private String languageId;

    @Element(name = "name", required = true)
    private String languageName;

    /**
     * @return the languageId
     */
    public String getId() {
        return languageId;
    }

    /**
     * @param langId the langId to set
     */
    public void setId(String langId) {
        this.languageId = langId;
    }
    
    /**
     * @return the languageName
     */
    public String getName() {
        return languageName;
    }

    /**
     * @param langName the langName to set.
     */
    public void setName(String langName) {
        this.languageName = langName;
    }

    // CHECKSTYLE:OFF
    public static final Creator<GetLanguageResponse> CREATOR = new Creator<GetLanguageResponse>()
    // CHECKSTYLE:ON

    {
        @Override
        public GetLanguageResponse createFromParcel(final Parcel in) {
            return new GetLanguageResponse(in);
        }

        @Override
        public GetLanguageResponse[] newArray(final int size) {
            return new GetLanguageResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public GetLanguageResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public GetLanguageResponse(final Parcel in) {
        super(in);
        // The read order, id then name, matches writeToParcel. Swapping either side swaps the two
        // values without raising any error.
        languageId = in.readString();
        languageName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(languageId);
        dest.writeString(languageName);
    }
}
