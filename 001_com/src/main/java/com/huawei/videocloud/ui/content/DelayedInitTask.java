/*
 * Runnable posted by BrowseFragment after tabs load. If the adapter has more than one page, it
 * initialises the child at the fragment's currentPosition; with no adapter, or with zero or one
 * page, it does nothing.
 */
package com.huawei.videocloud.ui.content;

import com.huawei.videocloud.ui.base.BaseFragment;

final class DelayedInitTask implements Runnable {
    final BrowseFragment fragment;

    DelayedInitTask(BrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.pagerAdapter == null || fragment.pagerAdapter.getCount() <= 1) {
            return;
        }

        BaseFragment curFragment = (BaseFragment) fragment.pagerAdapter.getFragment(fragment.currentPosition);
        if (curFragment != null) {
            curFragment.externalInitFragment();
        }
    }
}
