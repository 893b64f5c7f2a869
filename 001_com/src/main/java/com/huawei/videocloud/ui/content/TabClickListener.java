/*
 * Handles taps on the browse tab strip: it records the tapped position and its category on the
 * fragment, then passes a new Category with that id and name to the content service as the current
 * tab.
 */
package com.huawei.videocloud.ui.content;

import com.huawei.videocloud.ui.content.view.PagerSlidingTabStrip;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.videosdk.data.Category;

final class TabClickListener implements PagerSlidingTabStrip.OnTabClickListener {
    final BrowseFragment fragment;

    TabClickListener(BrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabClick(int position) {
        fragment.currentPosition = position;
        // The position indexes the static categories list directly, so it must fall within the
        // list built from the last tab reply.
        fragment.currentCategory = BrowseFragment.categories.get(fragment.currentPosition);
        Category category = new Category();
        category.setId(fragment.currentCategory.id);
        category.setName(fragment.currentCategory.name);
        Logger.d("BrowseFragment", "category=======" + category);
        ((IServiceContent) Framework.getInstance().findService("content.IServiceContent")).setCurrentTab(category);
    }
}
