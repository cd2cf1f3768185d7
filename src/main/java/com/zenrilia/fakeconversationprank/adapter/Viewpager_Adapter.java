/*
 * Maps each pager position to a newly built home-screen fragment and reports the tab count given
 * at construction as its page count.
 */
package com.zenrilia.fakeconversationprank.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenrilia.fakeconversationprank.fragmentdir.CallFragment;
import com.zenrilia.fakeconversationprank.fragmentdir.ConversationFragment;
import com.zenrilia.fakeconversationprank.fragmentdir.StatusFragment;

/**
 * Home screen pages in tab order: 0 Conversation, 1 Status, 2 Calls. It has as many pages as tabs.
 */
public class Viewpager_Adapter extends FragmentStatePagerAdapter {

    /**
     * Not checked against the three known pages; getCount returns it as is.
     */
    int tab_count;

    public Viewpager_Adapter(FragmentManager fragmentManager, int tab_count) {
        super(fragmentManager);
        this.tab_count = tab_count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new StatusFragment();
            case 2:
                return new CallFragment();
            // Position 0 and every position other than 1 and 2 land here, so a tab_count above 3
            // would add more Conversation pages.
            default:
                return new ConversationFragment();
        }
    }

    @Override
    public int getCount() {
        return tab_count;
    }
}
