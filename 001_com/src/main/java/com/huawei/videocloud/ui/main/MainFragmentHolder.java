/*
 * Keeps the main screen's tab fragments. The constructor creates a BrowseFragment,
 * DiscoverFragment, LiveFragment and MyselfShowFragment keyed by "HomeMix", "Discover", "Live" and
 * "My", and maps each of those names to a FragmentType. The index lookups read the fragments and
 * fragmentTypes lists under a shared lock, and return null with a warning when the index falls
 * outside the list.
 */
package com.huawei.videocloud.ui.main;

import android.support.v4.app.Fragment;

import com.huawei.videocloud.ui.content.BrowseFragment;
import com.huawei.videocloud.ui.content.DiscoverFragment;
import com.huawei.videocloud.ui.main.fragment.LiveFragment;
import com.huawei.videocloud.ui.mine.MyselfShowFragment;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MainFragmentHolder {
    public enum FragmentType { HOME, LIVE, DISCOVER, MY }

    List<String> fragmentNames = new ArrayList<>();
    Map<String, Fragment> fragmentsByName = new HashMap<>();
    Map<String, FragmentType> fragmentTypesByName = new HashMap<>();
    /**
     * Each index getter size-checks only its own list, so an index that is valid in one list may
     * be out of range in the other.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<FragmentType> fragmentTypes = new ArrayList<>();
    /**
     * Guards reads of the lists; code that changes them should hold the same lock so that a size
     * check and the get that follows see the same list.
     */
    Object lock = new Object();

    public MainFragmentHolder() {
        fragmentsByName.clear();
        fragmentsByName.put("HomeMix", new BrowseFragment());
        fragmentsByName.put("Discover", new DiscoverFragment());
        fragmentsByName.put("Live", new LiveFragment());
        fragmentsByName.put("My", new MyselfShowFragment());

        fragmentTypesByName.clear();
        fragmentTypesByName.put("HomeMix", FragmentType.HOME);
        fragmentTypesByName.put("Discover", FragmentType.DISCOVER);
        fragmentTypesByName.put("Live", FragmentType.LIVE);
        fragmentTypesByName.put("My", FragmentType.MY);
    }

    public Fragment getFragmentByIndex(int index) {
        synchronized (lock) {
            Fragment fragment = null;
            int size = fragments.size();
            // With four entries, indexes 0 to 3 return a fragment, while 4 or -1 log the index and
            // count and return null, so callers must handle null.
            if (index >= 0 && index < size) {
                fragment = fragments.get(index);
            } else {
                Logger.w("MainFragmentHolder",
                        "getFragmentByIndex, no fragment, index is " + index + ", count is " + size);
            }
            return fragment;
        }
    }

    public FragmentType getFragmentTypeByIndex(int index) {
        synchronized (lock) {
            FragmentType fragmentType = null;
            int size = fragmentTypes.size();
            if (index >= 0 && index < size) {
                fragmentType = fragmentTypes.get(index);
            } else {
                Logger.w("MainFragmentHolder",
                        "getFragmentTypeByIndex, no fragment type, index is " + index + ", count is " + size);
            }
            return fragmentType;
        }
    }
}
