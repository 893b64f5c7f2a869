/*
 * Click listener attached to the browse drag view; its onClick takes no action.
 */
package com.huawei.videocloud.ui.content;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final BrowseFragment fragment;

    EmptyClickListener(BrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onClick(View v) {
    }
}
