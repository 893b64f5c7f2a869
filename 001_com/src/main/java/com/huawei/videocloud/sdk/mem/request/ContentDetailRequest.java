package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.mem.bean.Content;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * @ClassName ContentDetailRequest
 * @Description Asks for the details of VODs, playbills or mixed contents. Only the lists that are
 * set are sent.
 */
@Root(name = "ContentDetailReq")
public class ContentDetailRequest extends BaseRequest implements Parcelable {

    /**
     * Ids of VODs, each as an id element.
     */
    @ElementList(name = "vodlist", entry = "id", required = false)
    private List<String> vodIdList;

    /**
     * Ids of playbills, each as an id element.
     */
    @ElementList(name = "playbilllist", entry = "id", required = false)
    private List<String> playbillIdList;

    /**
     * Contents given by id and type.
     */
    @ElementList(name = "contentlist", required = false)
    private List<Content> detailContentList;

    /**
     * How the ids are to be read; 0 for the content ids themselves.
     */
    @Element(name = "idtype", required = false)
    private int idType;

    /**
     * 0: return the contents without filtering.
     */
    @Element(name = "filtertype", required = false)
    private int filterType;

    public ContentDetailRequest() {
        super();
    }

    public void setVodIdList(List<String> vodIdList) {
        this.vodIdList = vodIdList;
    }

    public void setPlaybillIdList(List<String> playbillIdList) {
        this.playbillIdList = playbillIdList;
    }

    public void setDetailContentList(List<Content> detailContentList) {
        this.detailContentList = detailContentList;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeStringList(vodIdList);
        out.writeStringList(playbillIdList);
        out.writeList(detailContentList);
        out.writeInt(idType);
        out.writeInt(filterType);
    }

    public static final Creator<ContentDetailRequest> CREATOR = new Creator<ContentDetailRequest>() {
        @Override
        public ContentDetailRequest[] newArray(int size) {
            return new ContentDetailRequest[size];
        }

        @Override
        public ContentDetailRequest createFromParcel(Parcel in) {
            return new ContentDetailRequest(in);
        }
    };

    public ContentDetailRequest(Parcel in) {
        super(in);
        // createStringArrayList gives null back for a list written as null.
        vodIdList = in.createStringArrayList();
        playbillIdList = in.createStringArrayList();
        detailContentList = in.readArrayList(Content.class.getClassLoader());
        idType = in.readInt();
        filterType = in.readInt();
    }
}
