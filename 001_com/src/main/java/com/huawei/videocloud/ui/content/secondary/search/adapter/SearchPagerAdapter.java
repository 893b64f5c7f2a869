/*
 * Serves a caller-supplied list of fragments as ViewPager pages. Page i is fragments.get(i) and
 * the page count is the list size, so the list is read by reference, not copied.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPagerAdapter of result list of search
 */

public final class SearchPagerAdapter extends FragmentPagerAdapter
{
    private List<Fragment> fragments;

    public SearchPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments)
    {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public final int getCount()
    {
        return fragments.size();
    }
}
