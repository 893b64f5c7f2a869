/*
 * Supplies the fragments for the main tab pager: the constructor first removes every fragment the
 * FragmentManager already holds, then fills the list either from the caller's list or with four
 * default tabs, and getItem and getCount read that list. showHistoryOnFragments reaches into the
 * same list to ask any MyselfShowFragment page to show its last viewing history.
 */
package com.huawei.videocloud.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.huawei.videocloud.ui.content.BrowseFragment;
import com.huawei.videocloud.ui.content.DiscoverFragment;
import com.huawei.videocloud.ui.main.fragment.LiveFragment;
import com.huawei.videocloud.ui.mine.MyselfShowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * tab页对应的页面适配器
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * fragment集合
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    
    public MainPagerAdapter(FragmentManager fm, List<Fragment> f) {
        super(fm);
       
        //清除已有的Fragment
        resetFragments(fm,f);
    }
    
    public final void showHistoryOnFragments() {
        for (Fragment f : fragments) {
            if (f instanceof MyselfShowFragment) {
                ((MyselfShowFragment)f).showLastViewHistory();
            }
        }
    }
        
    /**
     * 清除旧的fragments
     * @param manager
     * @param f
     */
    private void resetFragments(FragmentManager manager, List<Fragment> f) {
        // FragmentPagerAdapter looks up existing fragments by tag before calling getItem, so
        // fragments left in the manager, for example after a state restore, would be reused
        // instead of the ones in this list; removing them all in one transaction makes getItem
        // supply the pages. The manager's list is copied first so the loop does not walk the list
        // that the transaction changes.
        if ((manager.getFragments() != null) && (manager.getFragments().size() > 0)) {
            List<Fragment> list = new ArrayList<Fragment>();
            list.addAll(manager.getFragments());
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            for (Fragment fragment : list) {
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }
            }
            fragmentTransaction.commit();
        }

        fragments.clear();
        // A null list gives the default four tabs in the order Browse, Live, Discover, Myself; a
        // non-null list, even an empty one, is used as given, and an empty one makes getCount
        // return 0.
        if (f == null) {
            fragments.add(new BrowseFragment());
            fragments.add(new LiveFragment());
            fragments.add(new DiscoverFragment());
            fragments.add(new MyselfShowFragment());
        } else {
            fragments.addAll(f);
        }
    }
    
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    
    @Override
    public int getCount() {
        return (fragments != null) ? fragments.size() : 0;
    }
    
}
