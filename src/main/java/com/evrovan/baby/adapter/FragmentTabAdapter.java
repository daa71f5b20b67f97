package com.evrovan.baby.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.t;
import android.support.v4.app.y;

import java.util.List;

public class FragmentTabAdapter extends y {

    /**
     * setFragments must run before any page or the count is read, because fragments starts null.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    private List<Fragment> fragments;


    public FragmentTabAdapter(t fm) {
        super(fm);

    }

    @Override
    public Fragment a_8(int pos) {
        return fragments.get(pos);
    }

    @Override
    public int a_7() {
        return fragments.size();
    }

    private List<String> titles;

    public void setTitles(final List<String> titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence a(final int position) {
        // A missing, empty or short titles list gives an empty title instead of failing.
        return titles != null && titles.size() > 0 && position < titles.size()
                ? titles.get(position) : "";
    }

    // -2: every page is treated as changed, so pages are rebuilt on a data change
    @Override
    public int a(final Object object) {
        return -2;
    }
}
