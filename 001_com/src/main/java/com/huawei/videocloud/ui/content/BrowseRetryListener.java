/*
 * Retry handler for the browse screen's network-error view: it shows the loading view, flags the
 * fragment to reload its tabs on its next externalInitFragment, then asks the hosting activity to
 * re-initialise.
 */
package com.huawei.videocloud.ui.content;

import android.view.View;

import com.huawei.videocloud.ui.main.PhoneMainActivity;

final class BrowseRetryListener implements View.OnClickListener {
    final BrowseFragment browseFragment;

    BrowseRetryListener(BrowseFragment fragment) {
        this.browseFragment = fragment;
    }

    @Override
	public final void onClick(View v) {
        this.browseFragment.showLoading();
        this.browseFragment.needsReinit = true;
        ((PhoneMainActivity) this.browseFragment.getActivity()).reInitActivity();
    }
}
