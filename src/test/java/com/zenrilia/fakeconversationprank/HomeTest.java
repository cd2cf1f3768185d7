package com.zenrilia.fakeconversationprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    @Test
    public void homeShowsThreeTabsThatMoveThePagerAndTheAddButtonOnlyOnConversation() {
        MainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.Viewpager);
        View fab = main.findViewById(R.id.fab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Conversation", tabs.getTabAt(0).getText().toString());
        assertEquals("Status", tabs.getTabAt(1).getText().toString());
        assertEquals("Calls", tabs.getTabAt(2).getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Fake Chat", ((android.widget.TextView) main.findViewById(R.id.Textview)).getText().toString());

        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(fab.isShown());

        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(fab.isShown());
    }
}
