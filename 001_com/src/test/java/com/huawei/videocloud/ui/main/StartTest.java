/*
 * Launches the app with no content server and lets it boot, so the login fails and the default
 * tabs show. It then checks the main activity's pager holds four pages, with the browse fragment
 * first. Tapping the second tab must select the live page, and tapping the fourth must select the
 * Me page under its string-resource label. menu_main tab tags count from 1, while pager positions
 * count from 0.
 */
package com.huawei.videocloud.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.AppDriver;
import com.huawei.videocloud.ui.content.BrowseFragment;
import com.huawei.videocloud.ui.main.fragment.LiveFragment;
import com.huawei.videocloud.ui.mine.MyselfShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launcher from the manifest, framework boot, main screen with its four tabs. No
 * content server runs here, so the login fails and the default tabs show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherEndsOnTheMainScreenWithFourTabsThatEachOpen() throws Exception {
        // The 4 s settle lets the boot and the failing login finish, so top() is the main
        // activity.
        AppDriver driver = new AppDriver().launch(null).settle(4000);
        PhoneMainActivity main = (PhoneMainActivity) driver.top();
        assertEquals(4, main.getViewPager().getAdapter().getCount());
        // instantiateItem returns the fragment the adapter holds for position 0.
        assertTrue(main.getViewPager().getAdapter().instantiateItem(main.getViewPager(), 0) instanceof BrowseFragment);

        // Tab #2 maps to pager item 1.
        driver.act("tap:menu_main#2");
        assertEquals(1, main.getViewPager().getCurrentItem());
        // Reading getFragments().get(1) relies on the manager listing the fragments in page order.
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof LiveFragment);
        driver.act("tap:menu_main#4");
        assertEquals(3, main.getViewPager().getCurrentItem());
        // The fourth tab's label must equal the m_first_category_5 string.
        assertEquals(main.getString(R.string.m_first_category_5), ((TextView) driver.view("menu_name#4")).getText().toString());
        assertTrue(main.getSupportFragmentManager().getFragments().get(3) instanceof MyselfShowFragment);
    }
}
