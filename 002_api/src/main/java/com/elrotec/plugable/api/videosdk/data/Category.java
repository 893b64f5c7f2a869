/*
 * Holds one content category as a plain bean: each setter stores its argument unchanged and each
 * getter returns it, with no checks, so null or any number passes through.
 */
package com.elrotec.plugable.api.videosdk.data;

/**
 * A content category as the plug-in API hands it over.
 */
public class Category {

    private String id;

    private String name;

    /**
     * 1 when the category holds sub-categories, 0 when it holds contents, -1 when unknown.
     */
    private int hasChildren;

    private String contentNum;

    private Picture picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A new Category has hasChildren 0, which by the field's rule reads as holding contents, not
     * unknown (-1).
     */
    public int getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(int hasChildren) {
        this.hasChildren = hasChildren;
    }

    public String getContentNum() {
        return contentNum;
    }

    public void setContentNum(String contentNum) {
        this.contentNum = contentNum;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    @Override
    public String toString() {
        // Only id and name are shown; a null field prints as "null".
        return "Category{id=" + id + ", name=" + name + "}";
    }
}
