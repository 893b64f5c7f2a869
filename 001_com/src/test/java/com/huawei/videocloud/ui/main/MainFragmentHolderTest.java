/*
 * Checks that index lookups on the holder return null for any index outside the tabs that were
 * filled, and return the matching fragment and type inside them.
 */
package com.huawei.videocloud.ui.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentHolderTest {

    @Test
    public void indexLookupsAnswerNullOutsideTheFilledTabs() {
        MainFragmentHolder holder = new MainFragmentHolder();
        // A new holder has no filled tabs, so even index 0 is null.
        assertNull(holder.getFragmentByIndex(0));
        // Filling one tab means adding to both lists; the assertions below read the fragment and
        // the type each from its own list.
        holder.fragments.add(holder.fragmentsByName.get("Live"));
        holder.fragmentTypes.add(holder.fragmentTypesByName.get("Live"));
        assertSame(holder.fragmentsByName.get("Live"), holder.getFragmentByIndex(0));
        assertSame(MainFragmentHolder.FragmentType.LIVE, holder.getFragmentTypeByIndex(0));
        assertNull(holder.getFragmentByIndex(1));
        // -1 must return null rather than throw, the same as an index past the end.
        assertNull(holder.getFragmentByIndex(-1));
        assertNull(holder.getFragmentTypeByIndex(1));
    }
}
