/*
 * Builds a category page whose argument bundle holds the pager position and the category's id and
 * name under the keys "position", "CategoryId" and "CategoryName".
 */
package com.huawei.videocloud.ui.content;

import android.os.Bundle;

import com.huawei.videocloud.controller.content.bean.VodCategory;

public final class CategoryFragment extends BrowseSubFragment {
    /**
     * Public back-reference to the browse screen; newInstance does not set it.
     */
    public BrowseFragment browseFragment;

    public static CategoryFragment newInstance(int position, VodCategory category) {
        CategoryFragment categoryFragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("CategoryId", category.id);
        bundle.putString("CategoryName", category.name);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }
}
