package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One media file (a stream in one format and codec) of a VOD or of one of its clips.
 */
@Root(name = "vodmediafile", strict = false)
public class VodMediaFile implements Parcelable, Serializable {

    private static final long serialVersionUID = -5381927044817630274L;

    /**
     * Mandatory. Media file identifier, sent as the media id of the Play request.
     */
    @Element(name = "id", required = true)
    private String id;

    /**
     * Optional. Play length in seconds.
     */
    @Element(name = "elapsetime", required = false)
    private int elapsetime;

    /**
     * Optional. Picture of the file (clips have a thumbnail).
     */
    @Element(name = "picture", required = false)
    private Picture picture;

    /**
     * Optional. Stream format; 2 is HLS, the format the player selects.
     */
    @Element(name = "fileformat", required = false)
    private int fileFormat;

    /**
     * Optional. Video codec, "H.264" or "H.265".
     */
    @Element(name = "videocodec", required = false)
    private String videoCodec;

    /**
     * Optional. 1 if the file may be downloaded, 0 if not.
     */
    @Element(name = "isdownload", required = false)
    private int isdownload;

    /**
     * Optional. 1 if only a preview of the file may be played without a purchase.
     */
    @Element(name = "preview", required = false)
    private int preview;

    /**
     * Optional. End of the preview as "HHmmss".
     */
    @Element(name = "previewendtime", required = false)
    private String previewEndTime;

    public VodMediaFile() {
    }

    public String getId() {
        return id;
    }

    public int getElapsetime() {
        return elapsetime;
    }

    public Picture getPicture() {
        return picture;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public int getIsdownload() {
        return isdownload;
    }

    public int getPreview() {
        return preview;
    }

    public String getPreviewEndTime() {
        return previewEndTime;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public VodMediaFile(Parcel in) {
        id = in.readString();
        elapsetime = in.readInt();
        picture = in.readParcelable(Picture.class.getClassLoader());
        fileFormat = in.readInt();
        videoCodec = in.readString();
        isdownload = in.readInt();
        preview = in.readInt();
        previewEndTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(elapsetime);
        dest.writeParcelable(picture, flags);
        dest.writeInt(fileFormat);
        dest.writeString(videoCodec);
        dest.writeInt(isdownload);
        dest.writeInt(preview);
        dest.writeString(previewEndTime);
    }

    public static final Parcelable.Creator<VodMediaFile> CREATOR = new Parcelable.Creator<VodMediaFile>() {
        @Override
        public VodMediaFile[] newArray(int size) {
            return new VodMediaFile[size];
        }

        @Override
        public VodMediaFile createFromParcel(Parcel source) {
            return new VodMediaFile(source);
        }
    };
}
