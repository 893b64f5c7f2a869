package com.elrotec.plugable.api.content.data;

import java.util.List;

/**
 * One fetched page of a tab's category list, sent as the message object to the tab handler.
 */
public class TabMsgObjWrapper {

    /**
     * Every category fetched for the tab so far.
     */
    private List<CategoryWrapper> allCategoryWrapperList;

    /**
     * The categories of this page only.
     */
    private List<CategoryWrapper> curCategoryWrapperList;

    /**
     * The tab id and page number joined by "@", such as "1001@2"; pages count from 1.
     */
    private String currentPageIdentifier;

    public List<CategoryWrapper> getAllCategoryWrapperList() {
        return allCategoryWrapperList;
    }

    public void setAllCategoryWrapperList(List<CategoryWrapper> allCategoryWrapperList) {
        this.allCategoryWrapperList = allCategoryWrapperList;
    }

    public List<CategoryWrapper> getCurCategoryWrapperList() {
        return curCategoryWrapperList;
    }

    public void setCurCategoryWrapperList(List<CategoryWrapper> curCategoryWrapperList) {
        this.curCategoryWrapperList = curCategoryWrapperList;
    }

    public String getCurrentPageIdentifier() {
        return currentPageIdentifier;
    }

    public void setCurrentPageIdentifier(String currentPageIdentifier) {
        this.currentPageIdentifier = currentPageIdentifier;
    }
}
