/*
 * Feeds a view pager from a caller-supplied list of fragments and an optional list of titles, both
 * given through setters. setFragments must be called before the pager asks for the count or a
 * page, since both read the list directly.
 */
package com.evrovan.baby.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    private List<Fragment> fragments;


    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    private List<String> titles;

    public void setTitles(final List<String> titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // A missing, empty or too short title list gives an empty title instead of failing; for
        // example, three pages with two titles show nothing on the third.
        return titles != null && titles.size() > 0 && position < titles.size()
                ? titles.get(position) : "";
    }

    // POSITION_NONE: every page is treated as changed, so pages are rebuilt on a data change
    @Override
    public int getItemPosition(final Object object) {
        return POSITION_NONE;
    }
}
