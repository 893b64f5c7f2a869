/*
 * Pages one fragment per VodCategory, but it hands the ViewPager the fragments' root views instead
 * of using a fragment pager adapter. setData rebuilds every fragment and removes the old ones from
 * the manager. instantiateItem adds a fragment synchronously and attaches its view, and the pager
 * keys each page by that view. getItemPosition returning POSITION_NONE makes notifyDataSetChanged
 * recreate all pages, and onPageSelected calls onPause and onResume on the fragments directly.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.videocloud.controller.content.bean.VodCategory;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.ui.content.BrowseFragment;
import com.huawei.videocloud.ui.content.CategoryFragment;
import com.huawei.videocloud.ui.content.ContentPlayletFragment;
import com.huawei.videocloud.ui.content.view.horizontallist.browse.BrowseScrollListener;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class CategoryPagerAdapter extends PagerAdapter
        implements ViewPager.OnPageChangeListener {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<VodCategory> categories = new ArrayList<VodCategory>();
    private BrowseScrollListener.OnItemSelectListener listener;
    private int currentPage = 0;
    /**
     * The caller's list itself is kept, not a copy, so later setData calls clear and refill that
     * same list; no fragments exist until setData runs, so getCount is 0 until then.
     */
    public CategoryPagerAdapter(FragmentManager fm , List<VodCategory> categories ,
                                BrowseScrollListener.OnItemSelectListener listener) {
        this.fragmentManager = fm;
        this.categories = categories;
        this.listener = listener;
        fragments.clear();
    }

    public void setData(List<VodCategory> categories) {
        // A null list is ignored, and the current pages stay as they are.
        if (categories == null) {
            Logger.d("" , "OTHER==setData is empty, return.");
            return;
        }
        if (this.categories != null) {
            // When both the current and the delivered lists are empty, setData returns with no change.
            if (this.categories.size() == 0 && categories.size() == 0) {
                return;
            }
            this.categories.clear();
            this.categories.addAll(categories);
        } else {
            this.categories = new ArrayList<VodCategory>();
            this.categories.addAll(categories);
        }
        // Fragments are rebuilt from scratch each time. Old instances are dropped from this list
        // and removed from the fragment manager here.
        if (this.fragments.size() > 0) {
            // Old fragments are removed with commitAllowingStateLoss, so this also runs after the
            // host has saved its state.
            FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
            for (Fragment old : this.fragments) {
                if (old.isAdded()) {
                    removeTransaction.remove(old);
                }
            }
            removeTransaction.commitAllowingStateLoss();
            this.fragments.clear();
        }
        // Playlet categories get a ContentPlayletFragment with position, id and name arguments;
        // all others get a CategoryFragment wired to the selection listener.
        for (int i = 0; i < this.categories.size(); i++) {
            Logger.d("CategoryAdapter" ,
                    "CustomBrowseSubFragment-isPlayletCategory" + LoginConfig.getInstance().isPlayletCategory(
                            categories.get(i).id));
            if (LoginConfig.getInstance().isPlaylet(categories.get(i).id)) {
                Logger.d("CategoryAdapter" , "CustomBrowseSubFragment-isplayet" + categories.get(i).id);
                ContentPlayletFragment playletFragment = new ContentPlayletFragment();
                Bundle args = new Bundle();
                args.putInt("position", i);
                args.putString("CategoryId", categories.get(i).id);
                args.putString("CategoryName", categories.get(i).name);
                playletFragment.setArguments(args);
                this.fragments.add(playletFragment);
            } else {
                CategoryFragment f = CategoryFragment.newInstance(i, categories.get(i));
                f.horizontalList = listener;
                // browseFragment is set only when the listener is a BrowseFragment; other
                // listeners leave it unset.
                if (listener instanceof BrowseFragment) {
                    f.browseFragment = (BrowseFragment) listener;
                }
                this.fragments.add(f);
            }
        }
        // Together with POSITION_NONE, this makes the pager drop every current page and
        // instantiate the rebuilt fragments.
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view leaves the pager; the fragment stays added to the manager, and
        // instantiateItem later reattaches the same view.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The count follows fragments, while getPageTitle reads categories; setData keeps both
        // lists the same length.
        return (fragments == null) ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        fragment.setMenuVisibility(true);

        // executePendingTransactions runs the add at once, so the fragment's view can be read on
        // the next lines.
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        // The view is added only when it has no parent, because adding a view that already has a
        // parent throws IllegalStateException.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView()); // 为viewpager增加布局
        }

        // The returned view is the page key, and isViewFromObject matches it by identity.
        return fragment.getView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public Fragment getFragment(int position) {
        // Returns null for any position outside the current fragment list.
        if (position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The range check on currentPage covers a list that shrank after setData; the newly
        // selected page is resumed only if it is added and is not a playlet page.
        if (currentPage >= 0 && currentPage < fragments.size()) {
            fragments.get(currentPage).onPause();
        }
        if (fragments.get(position).isAdded()) {
            if(fragments.get(position) instanceof ContentPlayletFragment)
            {
                Logger.d("CategoryAdapter" , "ContentPlayletFragment need not call onResume method when isAdded true");
            }else
               {
                    fragments.get(position).onResume();
             }
        }
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
