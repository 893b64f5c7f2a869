package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A content category (column) of the catalogue.
 */
@Root(name = "category", strict = false)
public class Category implements Parcelable, Serializable {

    private static final long serialVersionUID = -6695530447380651271L;

    /**
     * Mandatory. Category identifier.
     */
    @Element(name = "id", required = true)
    private String categoryId;

    @Element(name = "name", required = false)
    private String name;

    /**
     * Optional. 0: the category holds VODs only; 1: it holds sub-categories; -1: its VODs are
     * found by a configured filter (search action).
     */
    @Element(name = "haschildren", required = false)
    private int hasChildren;

    /**
     * Optional. Number of contents, a numeric string.
     */
    @Element(name = "contentnum", required = false)
    private String contentNum;

    @Element(name = "picture", required = false)
    private Picture picture;

    public Category() {
    }

    /**
     * Converts a category handed over by the content plug-in.
     */
    public static Category transferLogicCategory(com.elrotec.plugable.api.videosdk.data.Category logicCategory) {
        if (logicCategory == null) {
            return null;
        }
        Category category = new Category();
        category.categoryId = logicCategory.getId();
        category.name = logicCategory.getName();
        category.hasChildren = logicCategory.getHasChildren();
        category.contentNum = logicCategory.getContentNum();
        category.picture = Picture.transferLogicPicture(logicCategory.getPicture());
        return category;
    }

    /**
     * Converts a banner category handed over by the content plug-in. A banner holds its contents
     * (VODs and VAS entries) directly, so it has no children.
     */
    public static Category transferBannerCategory(com.elrotec.plugable.api.videosdk.data.Category logicCategory) {
        Category category = transferLogicCategory(logicCategory);
        if (category != null) {
            category.hasChildren = 0;
        }
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public int getHasChildren() {
        return hasChildren;
    }

    public String getContentNum() {
        return contentNum;
    }

    public Picture getPicture() {
        return picture;
    }

    @Override
    public String toString() {
        return "Category[" + categoryId + "," + name + "]";
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public Category(Parcel in) {
        categoryId = in.readString();
        name = in.readString();
        hasChildren = in.readInt();
        contentNum = in.readString();
        picture = in.readParcelable(Picture.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(name);
        dest.writeInt(hasChildren);
        dest.writeString(contentNum);
        dest.writeParcelable(picture, flags);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }

        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }
    };
}
