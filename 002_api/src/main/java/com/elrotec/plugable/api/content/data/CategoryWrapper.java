package com.elrotec.plugable.api.content.data;

import com.elrotec.plugable.api.videosdk.data.Category;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.List;

/**
 * A category column of a tab with what was fetched for it: its sub-categories, its VODs, or, for
 * a banner, its banner content.
 */
public class CategoryWrapper {

    private Category category;

    private boolean banner;

    private List<Category> categoryList;

    private List<Vod> vodList;

    /**
     * False when the request for the category's VODs failed.
     */
    private boolean vodListSuccess;

    /**
     * Number of VODs in the category, which may be more than vodList holds.
     */
    private int vodCountTotal;

    private List<ContentWrapper> contentWrapperList;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public boolean isBanner() {
        return banner;
    }

    public void setBanner(boolean banner) {
        this.banner = banner;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public List<Vod> getVodList() {
        return vodList;
    }

    public void setVodList(List<Vod> vodList) {
        this.vodList = vodList;
    }

    public boolean isVodListSuccess() {
        return vodListSuccess;
    }

    public void setVodListSuccess(boolean vodListSuccess) {
        this.vodListSuccess = vodListSuccess;
    }

    public int getVodCountTotal() {
        return vodCountTotal;
    }

    public void setVodCountTotal(int vodCountTotal) {
        this.vodCountTotal = vodCountTotal;
    }

    public List<ContentWrapper> getContentWrapperList() {
        return contentWrapperList;
    }

    public void setContentWrapperList(List<ContentWrapper> contentWrapperList) {
        this.contentWrapperList = contentWrapperList;
    }
}
