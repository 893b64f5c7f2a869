package com.huawei.videocloud.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.android.cmpak.R;
import com.huawei.android.cmpak.service.UpgradeServiceNew1;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.main.adapter.MainPagerAdapter;
import com.huawei.videocloud.ui.main.view.CustomViewPager;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's main screen: the first-level categories of the login result as tabs (home, live,
 * discover) plus "My", each a fragment of MainFragmentHolder shown in the pager.
 */
public class PhoneMainActivity extends BaseMainActivity {

    private static final String TAG = "PhoneMainActivity";

    /**
     * Used when the login result names no known first-level category.
     */
    private static final List<String> DEFAULT_TABS = Arrays.asList("HomeMix", "Live", "Discover");

    private MainFragmentHolder fragmentHolder;

    private CustomViewPager viewPager;

    private int currentIndex = -1;

    /**
     * Set by reInitActivity while a login it started is running.
     */
    private boolean reInitAfterLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        viewPager = (CustomViewPager) findViewById(R.id.main_view_pager);
        fragmentHolder = new MainFragmentHolder();
        List<String> names = new ArrayList<String>(LoginConfig.getInstance().getFirstCategorys());
        names.retainAll(fragmentHolder.fragmentsByName.keySet());
        if (names.isEmpty()) {
            names.addAll(DEFAULT_TABS);
        }
        if (!names.contains("My")) {
            names.add("My");
        }
        for (String name : names) {
            fragmentHolder.fragmentNames.add(name);
            fragmentHolder.fragments.add(fragmentHolder.fragmentsByName.get(name));
            fragmentHolder.fragmentTypes.add(fragmentHolder.fragmentTypesByName.get(name));
        }
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // The tab shown before its view existed is told now that it is selected.
                if (f == fragmentHolder.getFragmentByIndex(currentIndex)) {
                    ((BaseFragment) f).onFragmentSelected();
                }
            }
        }, false);
        viewPager.setOffscreenPageLimit(names.size());
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragmentHolder.fragments));
        initMainGridView(fragmentHolder.fragmentTypes);

        MainFragmentHolder.FragmentType first = fragmentHolder.getFragmentTypeByIndex(0);
        if (getIntent().getBooleanExtra("is_from_switch_language", false)) {
            first = MainFragmentHolder.FragmentType.MY;
        }
        setFocus(first);
        setTabBackgroundImage(first);
        clickTab(first);

        // The upgrade check; leaving the app with the back key stops it.
        mServiceIntent = new Intent(this, UpgradeServiceNew1.class);
        startService(mServiceIntent);
    }

    /**
     * Shows the tab's fragment; the one shown before is told it lost the focus first. A fragment
     * whose view exists is initialised and told it is selected; one not created yet initialises
     * itself and is told when its view is created.
     */
    @Override
    protected void clickTab(MainFragmentHolder.FragmentType type) {
        int index = fragmentHolder.fragmentTypes.indexOf(type);
        if (index < 0 || index == currentIndex) {
            return;
        }
        Logger.d(TAG, "clickTab " + type + " at " + index);
        BaseFragment last = (BaseFragment) fragmentHolder.getFragmentByIndex(currentIndex);
        if (last != null && last.getView() != null) {
            last.onFragmentUnSelected();
        }
        currentIndex = index;
        viewPager.setCurrentItem(index, false);
        BaseFragment current = (BaseFragment) fragmentHolder.getFragmentByIndex(index);
        if (current.getView() != null) {
            current.externalInitFragment();
            current.onFragmentSelected();
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Loads the shown tab again, after logging in first when the app is not logged in.
     */
    public void reInitActivity() {
        if (LoginTool.getInstance().checkLogin()) {
            reInitCurrentTab();
        } else {
            reInitAfterLogin = true;
            LoginTool.getInstance().tryLogin();
        }
    }

    @Override
    public void loginFinish(String loginOccasion, boolean success) {
        super.loginFinish(loginOccasion, success);
        if (reInitAfterLogin) {
            reInitAfterLogin = false;
            reInitCurrentTab();
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment current = (BaseFragment) fragmentHolder.getFragmentByIndex(currentIndex);
        if (current == null || !current.onBackClick()) {
            super.onBackPressed();
        }
    }

    private void reInitCurrentTab() {
        Fragment current = fragmentHolder.getFragmentByIndex(currentIndex);
        if (current != null) {
            ((BaseFragment) current).externalInitFragment();
        }
    }
}
