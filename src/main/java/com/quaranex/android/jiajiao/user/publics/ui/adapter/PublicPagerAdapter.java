/*
 * Serves pages from a fragment list supplied by the caller, so pager position i maps to
 * fragments.get(i).
 */
package com.quaranex.android.jiajiao.user.publics.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PublicPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Not copied: the caller's list and this field are the same object, so edits to either are
     * seen by the pager.
     */
    List<Fragment> fragments = null;

    public PublicPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
